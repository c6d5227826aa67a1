/*
 * Computes and shows a no-cash owner-finance figure for one property, read from AppDatabase by the
 * id in the fragment arguments. The amount financed is simply ARV minus repair value, with no
 * profit share and no down-payment split. That amount is spread over 12 × 15 = 180 monthly
 * payments. If a Mortgage record exists for the id, its balance is deducted first and its payment
 * is added to the monthly figure. onActivityCreated runs the steps in order: find views, read the
 * id and open the database, then calculate.
 */
package com.alvato.rehab.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.OfferCalculation;
import com.alvato.rehab.base.PropertyFragment;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.Mortgage;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.util.Util;

public class OwnerFinanceNoCashFragment extends PropertyFragment {

    private OfferCalculation activity;
    private View rootView;
    private TextView tvArv, tvRepair, tvMortgage, tvTotal, tvMonthly, tvMortgageBal, tvMortgagePay, tvYears, tvPaid;
    private LinearLayout llMonthLayout, llMortgageLayout;

    private int id;
    private AppDatabase database;
    private Context context;
    /**
     * Values read from the Property record, converted through Util.getDoubleValue before use.
     */
    private double arv, rv;

    public OwnerFinanceNoCashFragment() {

    }

    @SuppressLint("ValidFragment")
    public OwnerFinanceNoCashFragment(OfferCalculation activity) {
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.ll_finance_no_cash, container, false);
        // This context is captured here and later used to open the database, so initMembers must
        // run after onCreateView.
        context = inflater.getContext();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();

    }

    /**
     * Views and the database must be ready before displayCalculation, which writes to the views
     * and queries the database.
     */
    private void init(){
        initViews();
        initMembers();
        displayCalculation();
    }

    private void initViews(){
        tvArv = (TextView) rootView.findViewById(R.id.tv_arv);
        tvRepair = (TextView) rootView.findViewById(R.id.repair);
        tvTotal = (TextView) rootView.findViewById(R.id.total_cost);
        tvMonthly = (TextView) rootView.findViewById(R.id.monthly);
        llMonthLayout = (LinearLayout) rootView.findViewById(R.id.month_layout);
        llMortgageLayout = (LinearLayout) rootView.findViewById(R.id.mortgage_layout);
        tvMortgage = (TextView) rootView.findViewById(R.id.mortgage);
        tvMortgageBal = (TextView) rootView.findViewById(R.id.mortgage_balance);
        tvMortgagePay = (TextView) rootView.findViewById(R.id.mortgage_pay);
        tvYears = (TextView) rootView.findViewById(R.id.tv_years);
        tvPaid = (TextView) rootView.findViewById(R.id.tv_paid);
    }

    private void initMembers(){
        // A missing "id" argument defaults to 0, which is still looked up. getArguments() is used
        // without a null check, so arguments must be set before the fragment is attached.
        id = getArguments().getInt("id", 0);
        database = AppDatabase.getAppDatabase(context);
    }

    private void displayCalculation(){
        // Any failure, such as no property for the id, is only logged. Views already set keep
        // their values, and the rest keep the layout's text.
        try{
            Property property = database.propertyDao().getPropertyById(id);
            arv = Util.getDoubleValue(property.getArv());
            rv = Util.getDoubleValue(property.getRv());

            tvArv.setText("US$ " + String.format("%,.2f", arv));
            tvRepair.setText("US$ " + String.format("%,.2f", rv));

            // The whole remainder is financed. For example, arv 200,000 and rv 30,000 give
            // 170,000.
            double amt = arv - rv;
            tvTotal.setText("US$ " + String.format("%,.2f", amt));

            // A mortgage record for the same id decides which layout is visible and how the
            // monthly figure is computed.
            Mortgage mortgage = database.mortgageDao().getMortgageById(id);

            if(mortgage == null){
                llMonthLayout.setVisibility(View.VISIBLE);
                llMortgageLayout.setVisibility(View.GONE);

                // The amount is spread over 180 months: 170,000 / 180 = 944.44 a month.
                double finance = amt / 12.0 / 15.0;
                tvMonthly.setText("US$ " + String.format("%,.2f", finance));
            } else {
                llMonthLayout.setVisibility(View.GONE);
                llMortgageLayout.setVisibility(View.VISIBLE);

                double mortgageAmt = mortgage.getBalance();
                double mortgagePayment = mortgage.getPayment();
                tvMortgage.setText("US$ " + String.format("%,.2f", mortgageAmt));
                tvMortgagePay.setText("US$ " + String.format("%,.2f", mortgagePayment));

                // The existing mortgage balance comes off the financed amount first. A 100,000
                // mortgage leaves 70,000.
                double bal = amt - mortgageAmt;
                tvMortgageBal.setText("US$ " + String.format("%,.2f", bal));

                // The remainder is spread over the same 180 months: 70,000 / 180 = 388.89.
                double monthAmt = bal / 12.0 / 15.0;
                tvYears.setText("US$ " + String.format("%,.2f", monthAmt));

                // The monthly total adds the mortgage payment. A 600 payment gives 600 + 388.89 =
                // 988.89.
                double paid = mortgagePayment + monthAmt;
                tvPaid.setText("US$ " + String.format("%,.2f", paid));
            }

        } catch (Exception e){
            Log.d(TAG, "Exception : " + e.getMessage());
        }

    }
}
