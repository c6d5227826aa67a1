/*
 * Computes and shows an owner-finance offer for one property, read from AppDatabase by the id in
 * the fragment arguments. It starts from ARV and subtracts repair value and a profit share of ARV.
 * The financeDown percent then splits the remainder into a closing-cost part and a balance part.
 * The balance is spread over 12 × 15 = 180 monthly payments. If a Mortgage record exists for the
 * same id, its balance is deducted first and its payment is added to the monthly figure.
 * onActivityCreated drives the whole sequence: find views, read arguments and set labels, then
 * calculate.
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

public class OwnerFinanceFragment extends PropertyFragment {

    private OfferCalculation activity;
    private View rootView;
    private TextView tvArv, tvRepair, tvMortgage, tvTotal, tvClosingCost, tvBalance, tvMonthly, tvMortgageBal,
            tvMortgagePay, tvYears, tvPaid, tvProfit, tvLblProfit, tvOwnerFinance, tvBal, tvLblClosingCost;
    private LinearLayout llMonthLayout, llMortgageLayout;

    private int id;
    private AppDatabase database;
    private Context context;
    /**
     * Working values for the calculation. arv and rv come from the Property record; profitPercent
     * and financeDown are percentages such as 10 or 20, not fractions.
     */
    private double arv, rv, profitPercent, financeDown;

    public OwnerFinanceFragment() {

    }

    @SuppressLint("ValidFragment")
    public OwnerFinanceFragment(OfferCalculation activity) {
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.ll_owner, container, false);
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
     * The order matters: the label TextViews must be found before initMembers writes their text,
     * and the database must be opened before displayCalculation queries it.
     */
    private void init(){
        initViews();
        initMembers();
        displayCalculation();
    }

    private void initViews(){
        tvArv = (TextView) rootView.findViewById(R.id.tv_arv);
        tvProfit = (TextView) rootView.findViewById(R.id.profit);
        tvRepair = (TextView) rootView.findViewById(R.id.repair);
        tvTotal = (TextView) rootView.findViewById(R.id.total_cost);
        tvClosingCost = (TextView) rootView.findViewById(R.id.closing_cost);
        tvBalance = (TextView) rootView.findViewById(R.id.balance);
        tvMonthly = (TextView) rootView.findViewById(R.id.monthly_paid);
        llMonthLayout = (LinearLayout) rootView.findViewById(R.id.month_layout);
        llMortgageLayout = (LinearLayout) rootView.findViewById(R.id.mortgage_layout);
        tvMortgage = (TextView) rootView.findViewById(R.id.mortgage);
        tvMortgageBal = (TextView) rootView.findViewById(R.id.mortgage_balance);
        tvMortgagePay = (TextView) rootView.findViewById(R.id.mortgage_pay);
        tvYears = (TextView) rootView.findViewById(R.id.tv_years);
        tvPaid = (TextView) rootView.findViewById(R.id.tv_paid);
        tvLblProfit = (TextView) rootView.findViewById(R.id.tv_profit);
        tvOwnerFinance = (TextView) rootView.findViewById(R.id.tv_owner_finance);
        tvBal = (TextView) rootView.findViewById(R.id.tv_bal);
        tvLblClosingCost = (TextView) rootView.findViewById(R.id.tv_closing_cost);
    }

    private void initMembers(){
        // Missing arguments fall back to 0. An id of 0 is still looked up. Percentages of 0 make
        // profit and closing cost 0, so the balance becomes the whole total.
        id = getArguments().getInt("id", 0);
        database = AppDatabase.getAppDatabase(context);
        financeDown = getArguments().getDouble("financeDown", 0);
        profitPercent = getArguments().getDouble("profit", 0);
        // The doubles are concatenated directly, so a profitPercent of 10 shows as "10.0%". With a
        // financeDown of 20, the balance label shows "(80.0%)".
        tvLblProfit.setText("Minus Profit" + " (" + profitPercent + "% of ARV) :");
        tvOwnerFinance.setText("Owner Finance" + " (" + financeDown + "% Down) IS ");
        tvBal.setText("Balance" + " (" + (100 - financeDown) + "%)");
        tvLblClosingCost.setText("Minus Closing Costs" + " (" + financeDown + "% of Total)");
    }

    private void displayCalculation(){
        // Any failure, such as no property for the id, is only logged. Views already set keep
        // their values, and the rest keep the layout's text.
        try{
            Property property = database.propertyDao().getPropertyById(id);
            arv = Util.getDoubleValue(property.getArv());
            rv = Util.getDoubleValue(property.getRv());

            // Amounts use the "%,.2f" format, which gives two decimals with grouping separators in
            // the default locale.
            tvArv.setText("US$ " + String.format("%,.2f", arv));
            // Example: arv 200,000 and profitPercent 10 give profit 20,000. With rv 30,000, amt is 150,000.
            double profit = arv * (profitPercent / 100.0);

            tvProfit.setText("US$ " + String.format("%,.2f", profit));
            tvRepair.setText("US$ " + String.format("%,.2f", rv));

            double amt = arv - rv - profit;
            tvTotal.setText("US$ " + String.format("%,.2f", amt));

            // With financeDown 20, closingCost is 30,000 and balance is 120,000. The two shares always
            // add up to amt.
            double closingCost = (financeDown / 100.0) * amt;
            tvClosingCost.setText("US$ " + String.format("%,.2f", closingCost));

            double balance = ((100 - financeDown) / 100.00) * amt;
            tvBalance.setText("US$ " + String.format("%,.2f", balance));

            // A mortgage record for the same id decides which of the two layouts is visible and
            // how the monthly figure is computed.
            Mortgage mortgage = database.mortgageDao().getMortgageById(id);

            if(mortgage == null){
                llMonthLayout.setVisibility(View.VISIBLE);
                llMortgageLayout.setVisibility(View.GONE);

                // Balance over 180 months. In the example above, 120,000 / 180 gives 666.67 a
                // month.
                double finance = balance / 12.0 / 15.0;
                tvMonthly.setText("US$ " + String.format("%,.2f", finance));
            } else {
                llMonthLayout.setVisibility(View.GONE);
                llMortgageLayout.setVisibility(View.VISIBLE);

                double mortgageAmt = mortgage.getBalance();
                double mortgagePayment = mortgage.getPayment();
                tvMortgage.setText("US$ " + String.format("%,.2f", mortgageAmt));
                tvMortgagePay.setText("US$ " + String.format("%,.2f", mortgagePayment));

                // The existing mortgage balance comes off the owner-finance balance. With a
                // mortgage of 60,000, the 120,000 balance leaves 60,000.
                double bal = balance - mortgageAmt;
                tvMortgageBal.setText("US$ " + String.format("%,.2f", bal));

                // The remaining balance is spread over the same 180 months: 60,000 / 180 = 333.33.
                double monthAmt = bal / 12.0 / 15.0;
                tvYears.setText("US$ " + String.format("%,.2f", monthAmt));

                // The monthly total is the mortgage payment plus the spread balance. A 500 payment
                // gives 500 + 333.33 = 833.33.
                double paid = mortgagePayment + monthAmt;
                tvPaid.setText("US$ " + String.format("%,.2f", paid));
            }

        } catch (Exception e){
            Log.d(TAG, "Exception : " + e.getMessage());
        }

    }
}
