/*
 * Works out and shows a cash offer for one stored property. The property id and the percentages
 * come from the fragment arguments, while the ARV and repair value come from the local database,
 * and each deduction is formatted into its own text view. onActivityCreated calls init once
 * onCreateView has inflated the layout. init binds the views, then reads the arguments and sets
 * the labels, then does the calculation.
 */
package com.alvato.rehab.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.OfferCalculation;
import com.alvato.rehab.base.PropertyFragment;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.util.Util;

@SuppressLint("ValidFragment")
public class CashOfferFragment extends PropertyFragment {

    public static final String TAG = CashOfferFragment.class.getSimpleName();
    private OfferCalculation activity;
    private View rootView;
    private Context context;

    /**
     * Key of the property to load, read from the "id" argument. It is 0 when the argument is
     * absent.
     */
    private int id;
    private TextView tvArv, tvProfit, tvCost, tvHoldingCost, tvRepairingCost, tvMiscCost, tvTotalCost, tvClosingCost;
    private TextView tvLblProfit, tvLblClosingCost, tvLblHoldingCost, tvLblMisc;
    private AppDatabase database;
    /**
     * The percentages are whole numbers as passed, so 10 means 10%, and each is divided by 100
     * before use.
     */
    private double financeDown, rv, arv, profitPercent, closingPercent, holdingPercent, miscPercent;



    public CashOfferFragment(){

    }

    public CashOfferFragment(OfferCalculation activity){
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the returned view is attached by the fragment manager.
        // rootView is kept for the lookups in initViews.
        rootView = inflater.inflate(R.layout.ll_cash_offer, container, false);
        context = inflater.getContext();
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    /**
     * The order matters: initMembers writes label text into views that initViews looks up, and
     * displayCalculation needs the database and percentages that initMembers sets.
     */
    private void init() {
        initViews();
        initMembers();
        displayCalculation();
    }

    private void initViews(){

        tvArv=(TextView)rootView.findViewById(R.id.tv_arv);
        tvProfit=(TextView)rootView.findViewById(R.id.profit);
        tvCost=(TextView)rootView.findViewById(R.id.cost);
        tvHoldingCost=(TextView)rootView.findViewById(R.id.holding_cost);
        tvRepairingCost=(TextView)rootView.findViewById(R.id.repairing_cost);
        tvMiscCost=(TextView)rootView.findViewById(R.id.misc_cost);
        tvTotalCost=(TextView)rootView.findViewById(R.id.total_cost);
        tvClosingCost=(TextView)rootView.findViewById(R.id.closing_cost);

        //for label

        tvLblProfit=(TextView)rootView.findViewById(R.id.tv_profit);
        tvLblClosingCost=(TextView)rootView.findViewById(R.id.tv_closing_cost);
        tvLblHoldingCost=(TextView)rootView.findViewById(R.id.tv_holding_cost);
        tvLblMisc=(TextView)rootView.findViewById(R.id.tv_misc);

    }

    private void initMembers(){

        // Every argument falls back to 0 when missing, so an absent percentage makes that
        // deduction zero rather than failing.
        id = getArguments().getInt("id",0);
        Log.d(TAG, "id : "+id);
        profitPercent=getArguments().getDouble("profit",0);
        closingPercent=getArguments().getDouble("closingCost",0);
        holdingPercent=getArguments().getDouble("holdingCost",0);
        financeDown=getArguments().getDouble("financeDown",0);
        miscPercent=getArguments().getDouble("miscCost",0);

        database = AppDatabase.getAppDatabase(context);

        // The percentages are concatenated as doubles, so an argument of 10 shows as "10.0%".
        tvLblProfit.setText("Minus Profit ("+profitPercent+"% of ARV) :");
        tvLblHoldingCost.setText("Minus holding cost for 6 months ("+holdingPercent+"% of ARV) :");
        tvLblClosingCost.setText("Minus Closing Costs ("+closingPercent+"% of ARV) :");
        tvLblMisc.setText("Minus Miscellaneous ("+miscPercent+"% of above costs) :");


    }

    /**
     * Profit, closing and holding are each a share of ARV, and misc is a share of those three plus
     * the repair value. The offer is ARV minus all of them. Example: ARV 200,000 with 10%, 2% and
     * 3% gives 20,000, 4,000 and 6,000; adding repair 30,000 gives a 60,000 base, 5% misc adds
     * 3,000, and the offer is 137,000.
     */
    private void displayCalculation(){
        try{
            // The database is read on the calling thread. Any exception here or further down ends
            // the method, and views not yet set keep their layout text.
            Property property = database.propertyDao().getPropertyById(id);
            arv=Util.getDoubleValue(property.getArv());
            rv=Util.getDoubleValue(property.getRv());

            // "%,.2f" groups thousands and rounds to two decimals in the default locale, for
            // example 1,234,567.89.
            tvArv.setText("US$ "+String.format("%,.2f",arv));

            double profit=arv*(profitPercent/100);
            tvProfit.setText("US$ "+String.format("%,.2f",profit));

            double closingCost=arv*(closingPercent/100);
            tvCost.setText("US$ "+String.format("%,.2f",closingCost));

            double holdingCost=arv*(holdingPercent/100);
            tvHoldingCost.setText("US$ "+String.format("%,.2f",holdingCost));

            tvRepairingCost.setText("US$ "+String.format("%,.2f",rv));

          double miscCost=miscPercent/100*(profit+closingCost+holdingCost+rv);



            double amt=arv-profit-closingCost-holdingCost-rv-miscCost;

            tvMiscCost.setText("US$ "+String.format("%,.2f",miscCost));

            // The same net offer fills both the total and the closing fields.
            tvTotalCost.setText("US$ "+String.format("%,.2f",amt));
            tvClosingCost.setText("US$ "+String.format("%,.2f",amt));


        }catch (Exception e){
            // Only the message is logged, and the user sees no error.
            Log.d(TAG, "Exception :" +e.getMessage());
        }
    }
}
