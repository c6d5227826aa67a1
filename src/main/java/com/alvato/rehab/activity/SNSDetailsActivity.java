/*
 * Shows the breakdown of a sale calculation passed in through intent extras, each amount printed
 * after US$ with two decimals. It also computes the net as the sale price minus selling expenses,
 * mortgage, delinquent bills and rv.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.SNSResponse;

public class SNSDetailsActivity extends PropertyActivity {
    private TextView tvSalePrice, tvTotalCost, tvMortgage, tvBills, tvExpenses, tvProfit, tvNetSale;
    private Context context;
    private static final String TAG = SNSDetailsActivity.class.getSimpleName();
    private SNSResponse.Model model;
    private Double totalSellingExpenses, totalDelinquentBills, salePrice, rv, totalNet;
    private String mortgage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.NONE);
        setContentView(R.layout.ll_sns_details);
        init();
    }

    private void init() {
        setToolbarWithBackArrow("SNS Calculation Details");
        initViews();
        initMembers();
        initData();
    }

    private void initViews() {
        tvSalePrice = (TextView)findViewById(R.id.sale_price);
        tvTotalCost = (TextView)findViewById(R.id.total_cost);
        tvMortgage = (TextView)findViewById(R.id.mortgage);
        tvBills = (TextView)findViewById(R.id.bills);
        tvExpenses = (TextView)findViewById(R.id.expenses);
        tvProfit = (TextView)findViewById(R.id.profit);
        tvNetSale = (TextView)findViewById(R.id.net_sale);
    }

    private void initMembers() {
        context = this;
        model = (SNSResponse.Model)getIntent().getSerializableExtra("model");
        // Missing double extras read as 0.0. The mortgage arrives as a string and is displayed as
        // given. The sale price key contains a space.
        totalSellingExpenses = getIntent().getDoubleExtra("total_selling_expenses", 0.0);
        totalDelinquentBills = getIntent().getDoubleExtra("delinquent", 0.0);
        mortgage = getIntent().getStringExtra("mortgage");
        salePrice = getIntent().getDoubleExtra("sale price", 0.0);
        rv = getIntent().getDoubleExtra("rv", 0.0);
    }

    private void initData() {
        tvSalePrice.setText("US$ "+ String.format("%.2f",salePrice));
        tvTotalCost.setText("US$ " + String.format("%.2f",totalSellingExpenses));
        tvMortgage.setText("US$ " + mortgage);
        tvBills.setText("US$ "+ String.format("%.2f", totalDelinquentBills));
        tvExpenses.setText("US$ "+String.format("%.2f",rv));
        // Net is the sale price minus every cost: 200000 - 12000 - 150000 - 3000 - 5000 gives
        // 30000, shown as US$ 30000.00. Double.parseDouble throws on null or non-numeric text, so
        // this screen requires a numeric mortgage extra.
        totalNet = (salePrice - totalSellingExpenses - Double.parseDouble(mortgage) - totalDelinquentBills - rv);
        tvNetSale.setText("US$ "+String.format("%.2f", totalNet));
    }

}
