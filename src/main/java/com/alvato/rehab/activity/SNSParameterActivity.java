/*
 * Builds an editable financial form for one property, identified by the intent extra "id", and
 * keeps a set of running totals on screen while the user types. Setup reads the property's arv and
 * rv from the local database. It then requests the fixed parameters, and that response starts a
 * second request for the saved mortgage values, which overwrite the parameter defaults. Text
 * watchers feed a shared set of double fields through calculateMonthlyExpense,
 * calculateUtilityBills, calculateDelinqBill and calculateSellingExpense, and each chain ends in
 * calculateTotal. Saving posts every field as an SNSRequest, then mirrors balance and payment into
 * the local mortgage table and closes the screen.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.MortgageView;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.beans.SNSRequest;
import com.alvato.rehab.beans.SNSResponse;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.dialog.MortgageDialog;
import com.alvato.rehab.entity.Mortgage;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.listener.CalMortgage;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DecimalInputTextWatcher;
import com.alvato.rehab.util.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Acts as the click listener for its own buttons and as the CalMortgage receiver, so
 * MortgageDialog can be handed this activity and the balance and payment fields can be filled
 * through setData(String, String).
 */
public class SNSParameterActivity extends PropertyActivity implements View.OnClickListener, CalMortgage {
    private Button btnMortgage,btnSave;
    private TextView tvMonthlyExpenses,tvTotalExpense,tvMonthPiti,tvUtilityBills,tvTotalDelinqBills;
    private LinearLayout llBottomLayout;

    private EditText etBalance,etPrice,etEmail,etPayment,etTax,etInsurance,etMonthlyPmi,etHoa,etOtherBills;
    private EditText etWater,etGas,etElectric,etYard,etOffer,etCommission,etDays;
    private EditText etMortgage,etDelinquentWater,etDelinquentGas,etDelinquentElectric,etPropertyBill,etDelinquentBills;
    private EditText etOtherExpenses, etHoldingCost, etClosingCost, etDelinquentYard;

    private TextView tvSalePrice, tvRealtorCommission, tvClosingCost, tvHoldingCost, tvSellingExpense;
    private TextView tvActualSalePrice, tvTotalCost, tvMortgage, tvBills, tvExpenses, tvNetSale; 
    private TextView tvProfit;
    
    private TextInputLayout llBalance,llPayment,llTax,llInsurance,llHoa;

    private static final String TAG = SNSParameterActivity.class.getSimpleName();
    private Context context;
    /**
     * Taken from the intent extra "id", defaulting to 0; the same value keys the property lookup,
     * the local mortgage row and both REST paths, so all of them refer to one property.
     */
    private int id;
    private TextView tvSave;

    /**
     * Shared calculation state: holdingCostParam and averageClosingCost hold the fixed-parameter
     * defaults, monthExpenses holds the monthly tax, insurance, HOA and PMI share, and monthlyPiti
     * holds the monthly payment field as read by calculateMonthlyExpense.
     */
    private double holdingCostParam,averageClosingCost,monthExpenses,monthlyPiti,totalSellingExpenses;
    /**
     * totalMonthExpenses is always monthlyPiti + totalUtilityBills + monthExpenses, recomputed by
     * two different methods, so each of those methods relies on the other's last stored value.
     */
    private double totalMonthExpenses,totalUtilityBills,totalDelinquentBills,holdingCost, closingCost,commission, salePrice;
    /**
     * Values of the first parameter group named "Fixed Parameters"; stays null when the response
     * has no such group, and then no defaults are written.
     */
    private List<Parameters.Value> fixedList;
    private AppDatabase database;

    /**
     * arv and rv come from the stored Property and stay 0 when no property matches id; arv scales
     * the offer percentage into a sale price and rv is subtracted in the net sale.
     */
    private double actualSalePrice,arv, rv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The menu type is set before the layout is inflated.
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.NONE);
        setContentView(R.layout.ll_sns_parameter);
        init();
    }

    private void init() {
        // Order matters: views must exist before listeners attach, and initMembers must set
        // context, database and id before the requests and the property lookup read them.
        setToolbarWithBackArrow("SNS Parameter");
        initViews();
        initMembers();
        initListener();
        // Only enqueues the request here; its callback is delivered on the main thread after
        // onCreate returns, so initArv below has already loaded arv when the callback copies it
        // into etPrice.
        initParameter();
        initArv();
    }

    private void initArv() {
        // Reads the property synchronously; a missing row leaves arv and rv at 0, so the sale
        // price and net sale are computed from zero values.
        Property property = database.propertyDao().getPropertyById(id);
        if (property != null) {
            arv = Util.getDoubleValue(property.getArv());
            rv = Util.getDoubleValue(property.getRv());
        }
    }

    private void initViews() {
        etPrice = (EditText) findViewById(R.id.price);
        etEmail = (EditText) findViewById(R.id.email);
        etBalance = (EditText) findViewById(R.id.balance);
        etPayment = (EditText) findViewById(R.id.payment);
        etTax = (EditText) findViewById(R.id.yearly_tax);
        etInsurance = (EditText) findViewById(R.id.yearly_insurance);
        etHoa = (EditText) findViewById(R.id.monthly_hoa);
        etOtherBills = (EditText) findViewById(R.id.other_bills);

        etWater = (EditText) findViewById(R.id.water_bills);
        etGas = (EditText) findViewById(R.id.gas_bills);
        etElectric = (EditText) findViewById(R.id.electric_bills);
        etYard = (EditText) findViewById(R.id.yard_bills);
        etOffer = (EditText) findViewById(R.id.average_offer);
        etCommission = (EditText) findViewById(R.id.commision);
        etDays = (EditText) findViewById(R.id.days);
        etMortgage = (EditText) findViewById(R.id.reinstate_mortgage);
        etDelinquentWater = (EditText) findViewById(R.id.delinquentwater_bills);
        etDelinquentGas = (EditText) findViewById(R.id.delinquent_gas_bills);
        etDelinquentElectric = (EditText) findViewById(R.id.delinquent_electric_bills);

        etPropertyBill = (EditText) findViewById(R.id.property_bills);
        etDelinquentBills = (EditText) findViewById(R.id.other_delinquent_bills);

        tvSave = (TextView) findViewById(R.id.btn_sns);
        llBalance = (TextInputLayout) findViewById(R.id.ll_balance);
        llPayment = (TextInputLayout) findViewById(R.id.ll_payment);
        llTax = (TextInputLayout) findViewById(R.id.ll_tax);
        llInsurance = (TextInputLayout) findViewById(R.id.ll_insurance);
        llHoa = (TextInputLayout) findViewById(R.id.ll_hoa);
        btnMortgage = (Button) findViewById(R.id.btn_mortgage);
        tvMonthlyExpenses = (TextView) findViewById(R.id.tv_month_expense);

        etMonthlyPmi = (EditText) findViewById(R.id.monthly_pmi);
        tvTotalExpense = (TextView) findViewById(R.id.total_month_expenses);

        tvMonthPiti = (TextView) findViewById(R.id.tv_month_piti);
        tvUtilityBills = (TextView) findViewById(R.id.total_utility_bills);
        tvTotalDelinqBills = (TextView) findViewById(R.id.total_delinq_bills);

        tvSalePrice = (TextView) findViewById(R.id.sale_price);
        tvRealtorCommission = (TextView) findViewById(R.id.realtor_comission);

        tvClosingCost = (TextView) findViewById(R.id.closing_cost_price);
        tvHoldingCost = (TextView) findViewById(R.id.holding_cost_price);
        tvSellingExpense = (TextView) findViewById(R.id.selling_expense);
        etDelinquentYard = (EditText) findViewById(R.id.delinquent_yard_maintenace_bills);

        etHoldingCost = (EditText) findViewById(R.id.et_holding_cost);
        etClosingCost = (EditText) findViewById(R.id.et_closing_cost);
        etOtherExpenses = (EditText) findViewById(R.id.et_other_expenses);

        tvActualSalePrice = (TextView) findViewById(R.id.actual_sale_price);
        tvTotalCost = (TextView) findViewById(R.id.total_cost);
        tvMortgage = (TextView) findViewById(R.id.mortgage);
        tvBills = (TextView) findViewById(R.id.bills);
        tvExpenses = (TextView) findViewById(R.id.expenses);
        tvProfit = (TextView) findViewById(R.id.profit);
        tvNetSale = (TextView) findViewById(R.id.net_sale);
        llBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
    }

    private void initMembers() {
        // Stored so the anonymous callbacks and listeners can reach the activity as a Context.
        context = this;
        database = AppDatabase.getAppDatabase(context);
        // A missing extra yields 0, which is still used as the id in every lookup and request.
        id = getIntent().getIntExtra("id", 0);
    }

    private void initData() {
        // Fetches the values saved earlier for this property; it is called only from the
        // parameters callback, so it always runs second.
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<MortgageView> call = service.displayMortgage(authToken, String.valueOf(id));
        call.enqueue(new Callback<MortgageView>() {

            @Override
            public void onResponse(Response<MortgageView> response) {
                // Closes the progress dialog opened in initParameter; this callback is what
                // normally ends the loading state.
                dismissProgressDialog();
                if (response.isSuccess()) {
                    MortgageView mortgageView = response.body();
                    if (mortgageView != null) {
                        // The body code is compared case-insensitively with the success string
                        // resource; any other code leaves the form showing the parameter defaults.
                        if (mortgageView.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            MortgageView.Model model = mortgageView.getModel();
                            // Runs after the parameters callback has already written its defaults,
                            // so any non-empty saved value here replaces the default in the same
                            // field.
                            setData(model);
                        } else {
                            dismissProgressDialog();
                        }

                    }
                } else {
                    // An unsuccessful HTTP status shows a generic server error and leaves the form
                    // as the parameters step left it.
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure is only logged; the form keeps whatever was filled in
                // before.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void initParameter() {
        // The dialog stays up across both requests and is dismissed by initData's callback or by a
        // failure callback.
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<Parameters> call = service.parameters(authToken);
        call.enqueue(new Callback<Parameters>() {
            @Override
            public void onResponse(Response<Parameters> response) {

                // Locals default to 0, so a missing "Average Offer (%)" or "Realtor Commission"
                // entry writes "0.0" into its field.
                double offer=0,realtorCommission=0;
                // Started before the response is checked, so the saved values are requested and
                // the progress dialog is eventually dismissed even when this response fails.
                initData();
                if (response.isSuccess()) {
                    Parameters parameters = response.body();
                    if (parameters != null) {
                        if (parameters.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            List<Parameters.Parameter> results = parameters.getParameters();
                            if (results != null && results.size() > 0) {
                                for (Parameters.Parameter parameter : results) {
                                    // Group names match case-insensitively and the loop stops at
                                    // the first match, so a later duplicate group is ignored.
                                    if (parameter.getName().equalsIgnoreCase("Fixed Parameters")) {
                                        fixedList = parameter.getValues();
                                        break;
                                    }
                                }
                                if (fixedList != null && fixedList.size() > 0) {
                                    for (Parameters.Value value : fixedList) {
                                        // Each named value prefers getUav() when it is non-null
                                        // and falls back to getSav(); names that match none of the
                                        // four branches are skipped.
                                        if (value.getName().equalsIgnoreCase("Average Closing Cost")) {
                                            if(value.getUav()!=null) {
                                                averageClosingCost = Util.getDoubleValue(value.getUav());
                                            }
                                            else {
                                                averageClosingCost = Util.getDoubleValue(value.getSav());
                                            }
                                        } else if (value.getName().equalsIgnoreCase("Holding Cost (%)")) {
                                            if(value.getUav()!=null) {
                                                holdingCostParam = Util.getDoubleValue(value.getUav());
                                            }
                                            else{
                                                holdingCostParam = Util.getDoubleValue(value.getSav());
                                            }
                                        } else if (value.getName().equalsIgnoreCase("Average Offer (%)")) {
                                            if(value.getUav()!=null){
                                                offer = Util.getDoubleValue(value.getUav());
                                            }
                                            else{
                                                offer = Util.getDoubleValue(value.getSav());
                                            }
                                        } else if (value.getName().equalsIgnoreCase("Realtor Commission")) {
                                            if(value.getUav()!=null){
                                                realtorCommission = Util.getDoubleValue(value.getUav());
                                            }
                                            else{
                                                realtorCommission = Util.getDoubleValue(value.getSav());
                                            }
                                        }
                                    }

                                    // Each setText fires that field's watchers; for example,
                                    // writing the offer runs calculateSellingExpense with whatever
                                    // commission, cost and days are present at that moment.
                                    etOffer.setText(String.valueOf(offer));
                                    etCommission.setText(String.valueOf(realtorCommission));
                                    etClosingCost.setText(String.valueOf(averageClosingCost));
                                    // averageClosingCost and holdingCostParam keep their previous
                                    // values when their entries are missing, because only the
                                    // matching branches assign them.
                                    etHoldingCost.setText(String.valueOf(holdingCostParam));
                                    // String.valueOf on a double gives text such as "250000.0";
                                    // initData's setData later replaces it whenever the saved
                                    // model has a non-null price.
                                    etPrice.setText(String.valueOf(arv));
                                }
                            }
                        } else {
                            Toast.makeText(SNSParameterActivity.this, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                        }
                        return;

                    }

                } else {
                    Toast.makeText(context, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
                return;

            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Copies saved strings into the form, treating null and the exact text "0.00" as no value, so
     * a field keeps its parameter default or stays empty instead of showing 0.00.
     */
    private void setData(MortgageView.Model model) {
        if(model.getPrice()!=null) {
            // Price is checked only for null, so a saved "0.00" still replaces the arv default.
            etPrice.setText(model.getPrice());
        }
        // Email uses "0" rather than "0.00" as its empty marker.
        if(model.getSellerEmail()!=null && !model.getSellerEmail().equals("0")) {
            etEmail.setText(model.getSellerEmail());
        }
        if(model.getMortgageBalance()!=null && !model.getMortgageBalance().equals("0.00")) {
            etBalance.setText(model.getMortgageBalance());
        }
        if(model.getMonthlyPayment()!=null && !model.getMonthlyPayment().equals("0.00")) {
            etPayment.setText(model.getMonthlyPayment());
        }
        if(model.getYearlyTax()!=null && !model.getYearlyTax().equals("0.00")) {
            etTax.setText(model.getYearlyTax());
        }
        if(model.getYearlyInsurance()!=null && !model.getYearlyInsurance().equals("0.00")) {
            etInsurance.setText(model.getYearlyInsurance());
        }
        if(model.getMonthlyPmi()!=null && !model.getMonthlyPmi().equals("0.00")) {
            etMonthlyPmi.setText(model.getMonthlyPmi());
        }
        if(model.getMonthlyHoa()!=null && !model.getMonthlyHoa().equals("0.00")) {
            etHoa.setText(model.getMonthlyHoa());
        }
        if(model.getOtherBills()!=null && !model.getOtherBills().equals("0.00")) {
            etOtherBills.setText(model.getOtherBills());
        }
        if(model.getWaterBills()!=null && !model.getWaterBills().equals("0.00")) {
            etWater.setText(model.getWaterBills());
        }
        if(model.getGasBills()!=null && !model.getGasBills().equals("0.00")) {
            etGas.setText(model.getGasBills());
        }
        if(model.getElectricBills()!=null && !model.getElectricBills().equals("0.00")) {
            etElectric.setText(model.getElectricBills());
        }
        if(model.getYardMaintenanceBills()!=null && !model.getYardMaintenanceBills().equals("0.00")) {
            etYard.setText(model.getYardMaintenanceBills());
        }
        if(model.getAverageOffer()!=null && !model.getAverageOffer().equals("0.00")) {
            etOffer.setText(model.getAverageOffer());
        }
        if(model.getRealtorCommission()!=null && !model.getRealtorCommission().equals("0.00")) {
            etCommission.setText(model.getRealtorCommission());
        }
        if(model.getDaysOnMarket()!=null && !model.getDaysOnMarket().equals("0.00")) {
            etDays.setText(model.getDaysOnMarket());
        }
        if(model.getReinstateMortgage()!=null && !model.getReinstateMortgage().equals("0.00")) {
            etMortgage.setText(model.getReinstateMortgage());
        }
        if(model.getDelinquentWaterBills()!=null && !model.getDelinquentWaterBills().equals("0.00")) {
            etDelinquentWater.setText(model.getDelinquentWaterBills());
        }
        if(model.getDelinquentGasBills()!=null && !model.getDelinquentGasBills().equals("0.00")) {
            etDelinquentGas.setText(model.getDelinquentGasBills());
        }
        if(model.getDelinquentElectricBills()!=null && !model.getDelinquentElectricBills().equals("0.00")) {
            etDelinquentElectric.setText(model.getDelinquentElectricBills());
        }
        if(model.getPropertyBills()!=null && !model.getPropertyBills().equals("0.00")) {
            etPropertyBill.setText(model.getPropertyBills());
        }
        if(model.getOtherDelinquentBills()!=null && !model.getOtherDelinquentBills().equals("0.00")) {
            etDelinquentBills.setText(model.getOtherDelinquentBills());
        }
        if(model.getDelinquent_yard_maintenance_bills()!=null && !model.getDelinquent_yard_maintenance_bills().equals("0.00")) {
            etDelinquentYard.setText(model.getDelinquent_yard_maintenance_bills());
        }
        if(model.getClosingCost()!=null && !model.getClosingCost().equals("0.00")) {
            etClosingCost.setText(model.getFixClosingCost());
        }
        if(model.getHoldingCost()!=null && !model.getHoldingCost().equals("0.00")) {
            etHoldingCost.setText(model.getFixHoldingCost());
        }
        if(model.getAdditionalExpenses()!=null && !model.getAdditionalExpenses().equals("0.00")) {
            etOtherExpenses.setText(model.getAdditionalExpenses().toString());
        }
        // Mirrors the server's balance and payment into the local mortgage row each time the
        // screen loads, with the raw strings as received.
        saveMortgage(model.getMortgageBalance(), model.getMonthlyPayment());
    }

    private void initListener() {
        // The bottom layout and the save text both lead to validate, so either one submits the
        // form.
        llBottomLayout.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        btnMortgage.setOnClickListener(this);

        // Tax, insurance, PMI and HOA each feed calculateMonthlyExpense, since they form the
        // monthly carrying cost.
        etTax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateMonthlyExpense();
            }
        });

        etInsurance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateMonthlyExpense();
            }
        });

        etMonthlyPmi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            calculateMonthlyExpense();
            }
        });

        etHoa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateMonthlyExpense();
            }
        });

        // Other bills is grouped with water, gas, electric and yard, so it is counted in
        // calculateUtilityBills rather than in monthExpenses.
        etOtherBills.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateUtilityBills();
            }
        });

        etGas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateUtilityBills();
            }
        });

        etWater.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateUtilityBills();
            }
        });

        etElectric.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateUtilityBills();
            }
        });

        etYard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateUtilityBills();
            }
        });

        // The reinstate-mortgage field is summed together with the delinquent bills, not with the
        // monthly expenses.
        etMortgage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateDelinqBill();
            }
        });

        etDelinquentWater.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateDelinqBill();
            }
        });

        etDelinquentGas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateDelinqBill();
            }
        });

        etDelinquentElectric.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateDelinqBill();
            }
        });

        etPropertyBill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateDelinqBill();
            }
        });

        etDelinquentBills.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateDelinqBill();
            }
        });

        etDelinquentYard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateDelinqBill();
            }
        });

        // Offer, commission, days, closing cost, holding cost and other expenses drive only the
        // selling-expense chain.
        etOffer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateSellingExpense();
            }
        });

        etCommission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateSellingExpense();
            }
        });

        etDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateSellingExpense();
            }
        });

        etClosingCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateSellingExpense();
            }
        });

        etHoldingCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateSellingExpense();
            }
        });

        etOtherExpenses.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateSellingExpense();
            }
        });

        // These are registered after the calculation watchers on the same fields, and every one is
        // built with 2 as its second argument. etPrice, etBalance and etPayment get no calculation
        // watcher, so their changes reach the totals only when a watched field next changes.
        etPrice.addTextChangedListener(new DecimalInputTextWatcher(etPrice,2));
        etDays.addTextChangedListener(new DecimalInputTextWatcher(etDays,2));
        etBalance.addTextChangedListener(new DecimalInputTextWatcher(etBalance,2));
        etPayment.addTextChangedListener(new DecimalInputTextWatcher(etPayment,2));
        etTax.addTextChangedListener(new DecimalInputTextWatcher(etTax,2));
        etInsurance.addTextChangedListener(new DecimalInputTextWatcher(etInsurance,2));
        etMonthlyPmi.addTextChangedListener(new DecimalInputTextWatcher(etMonthlyPmi,2));
        etHoa.addTextChangedListener(new DecimalInputTextWatcher(etHoa,2));
        etWater.addTextChangedListener(new DecimalInputTextWatcher(etWater,2));
        etGas.addTextChangedListener(new DecimalInputTextWatcher(etGas,2));
        etElectric.addTextChangedListener(new DecimalInputTextWatcher(etElectric,2));
        etYard.addTextChangedListener(new DecimalInputTextWatcher(etYard,2));
        etOtherBills.addTextChangedListener(new DecimalInputTextWatcher(etOtherBills,2));
        etOtherExpenses.addTextChangedListener(new DecimalInputTextWatcher(etOtherExpenses,2));
        etOffer.addTextChangedListener(new DecimalInputTextWatcher(etOffer,2));
        etCommission.addTextChangedListener(new DecimalInputTextWatcher(etCommission,2));
        etClosingCost.addTextChangedListener(new DecimalInputTextWatcher(etClosingCost,2));
        etHoldingCost.addTextChangedListener(new DecimalInputTextWatcher(etHoldingCost,2));

        etMortgage.addTextChangedListener(new DecimalInputTextWatcher(etMortgage,2));
        etDelinquentWater.addTextChangedListener(new DecimalInputTextWatcher(etDelinquentWater,2));
        etDelinquentGas.addTextChangedListener(new DecimalInputTextWatcher(etDelinquentGas,2));
        etDelinquentElectric.addTextChangedListener(new DecimalInputTextWatcher(etDelinquentElectric,2));
        etPropertyBill.addTextChangedListener(new DecimalInputTextWatcher(etPropertyBill,2));
        etDelinquentBills.addTextChangedListener(new DecimalInputTextWatcher(etDelinquentBills,2));
        etDelinquentYard.addTextChangedListener(new DecimalInputTextWatcher(etDelinquentYard,2));

    }

    /**
     * Recomputes the sale side from the form: sale price from offer and arv, commission and
     * closing cost as percentages of that price, and holding cost as a percentage of
     * totalMonthExpenses scaled by days on market. The locals below hide the fields of the same
     * names, so only salePrice and totalSellingExpenses are stored.
     */
    private void calculateSellingExpense() {
        try {
            double commission = 0.0D;
            double closingCost = 0.0D;
            double holdingCost = 0.0D;

            if(etOffer.getText().toString().trim()!=null && etOffer.getText().toString().trim().length()>0)
            {
               // Only assigned when the offer is non-empty; clearing the offer keeps the previous
               // salePrice. Example: offer 90 and arv 200000 give 0.9 * 200000 = 180000.
               salePrice = (Util.getDoubleValue(etOffer.getText().toString().trim())/100)*arv;
            }
            if(etCommission.getText().toString().trim()!=null && etCommission.getText().toString().trim().length()>0)
            {
                // Uses the salePrice just computed, so the offer must be evaluated first. Example:
                // 6 on 180000 gives 10800, and a closing cost of 2 gives 3600.
                commission = (Util.getDoubleValue(etCommission.getText().toString().trim())/100)*salePrice;
            }
            if(etClosingCost.getText().toString().trim()!=null && etClosingCost.getText().toString().trim().length()>0)
            {
                closingCost = (Util.getDoubleValue(etClosingCost.getText().toString().trim())/100)*salePrice;
            }
            if((etDays.getText().toString().trim()!=null && etDays.getText().toString().trim().length()>0)&&(etHoldingCost.getText().toString().trim()!=null && etHoldingCost.getText().toString().trim().length()>0))
            {
                // Each 30 days on market adds one month to the base month. Example: holding 100,
                // totalMonthExpenses 1500, days 60 give 1.0 * 1500 * (1 + 2) = 4500.
                holdingCost = (Util.getDoubleValue(etHoldingCost.getText().toString().trim())/100)*totalMonthExpenses*(1+(Util.getDoubleValue(etDays.getText().toString().trim())/30));
            }
            else if(etHoldingCost.getText().toString().trim()!=null && etHoldingCost.getText().toString().trim().length()>0)
            {
                // Without a days value only one month of expenses is charged; with no holding
                // percentage the holding cost stays 0.
                holdingCost = (Util.getDoubleValue(etHoldingCost.getText().toString().trim())/100)*totalMonthExpenses;
            }
            // The "%,.2f" pattern rounds to cents and adds grouping marks per the default locale,
            // e.g. 180000 shows as "180,000.00".
            tvSalePrice.setText("US$ "+ String.format("%,.2f", salePrice));
            tvRealtorCommission.setText("US$ "+ String.format("%,.2f", commission));
            tvClosingCost.setText("US$ "+ String.format("%,.2f", closingCost));
            tvHoldingCost.setText("US$ "+ String.format("%,.2f", holdingCost));

            //Other Expenses...
            if(etOtherExpenses.getText().toString().trim()!=null && etOtherExpenses.getText().toString().trim().length()>0)
            {
                // Continuing the example: 10800 + 3600 + 4500 + 500 other expenses give 19400.
                totalSellingExpenses = commission+closingCost+holdingCost+Util.getDoubleValue(etOtherExpenses.getText().toString().trim());
            }
            else
            {
                totalSellingExpenses = commission+closingCost+holdingCost;
            }
            tvSellingExpense.setText("Selling Expenses: US$ "+String.format("%,.2f", totalSellingExpenses));
            // The summary section reads the salePrice and totalSellingExpenses stored above.
            calculateTotal();
        } catch (Exception e) {
            // Any exception is logged, and every view after the throwing step keeps its previous
            // text.
            Log.d(TAG, "Exception : " + e.getMessage());
        }

    }

    /**
     * Sums the reinstate mortgage and six delinquent-bill fields into totalDelinquentBills,
     * resetting it first so each call starts from zero. Example: 3000 + 100 water + 50 gas = 3150.
     */
    private void calculateDelinqBill() {
        try {
            totalDelinquentBills = 0.0D;
            if((etMortgage.getText().toString().trim()!=null && etMortgage.getText().toString().trim().length()>0))
            {
                totalDelinquentBills +=Util.getDoubleValue(etMortgage.getText().toString().trim());
            }
            if((etDelinquentWater.getText().toString().trim()!=null && etDelinquentWater.getText().toString().trim().length()>0))
            {
                totalDelinquentBills+=Util.getDoubleValue(etDelinquentWater.getText().toString().trim());
            }
            if((etDelinquentGas.getText().toString().trim()!=null && etDelinquentGas.getText().toString().trim().length()>0))
            {
                totalDelinquentBills+=Util.getDoubleValue(etDelinquentGas.getText().toString().trim());
            }
            if((etDelinquentElectric.getText().toString().trim()!=null && etDelinquentElectric.getText().toString().trim().length()>0))
            {
                totalDelinquentBills+=Util.getDoubleValue(etDelinquentElectric.getText().toString().trim());
            }
            if((etPropertyBill.getText().toString().trim()!=null && etPropertyBill.getText().toString().trim().length()>0))
            {
                totalDelinquentBills+=Util.getDoubleValue(etPropertyBill.getText().toString().trim());
            }
            if((etDelinquentBills.getText().toString().trim()!=null && etDelinquentBills.getText().toString().trim().length()>0))
            {
                totalDelinquentBills+=Util.getDoubleValue(etDelinquentBills.getText().toString().trim());
            }
            if((etDelinquentYard.getText().toString().trim()!=null && etDelinquentYard.getText().toString().trim().length()>0))
            {
                totalDelinquentBills+=Util.getDoubleValue(etDelinquentYard.getText().toString().trim());
            }
            // The watchers call this on the UI thread, where runOnUiThread runs the block at once,
            // so the total and summary update within the same edit.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvTotalDelinqBills.setText("Total Delinquent Bills: US$ "+String.format("%,.2f", totalDelinquentBills));
                    calculateTotal();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Rebuilds totalUtilityBills from five fields, then refreshes totalMonthExpenses using the
     * monthlyPiti and monthExpenses last stored by calculateMonthlyExpense.
     */
    private void calculateUtilityBills() {
        try {
            totalUtilityBills = 0.0D;

            if((etOtherBills.getText().toString().trim()!=null && etOtherBills.getText().toString().trim().length()>0))
            {
                totalUtilityBills+= Util.getDoubleValue(etOtherBills.getText().toString().trim());
            }
            if((etWater.getText().toString().trim()!=null && etWater.getText().toString().trim().length()>0))
            {
                totalUtilityBills+=Util.getDoubleValue(etWater.getText().toString().trim());
            }
            if((etGas.getText().toString().trim()!=null && etGas.getText().toString().trim().length()>0))
            {
                totalUtilityBills+=Util.getDoubleValue(etGas.getText().toString().trim());
            }
            if((etElectric.getText().toString().trim()!=null && etElectric.getText().toString().trim().length()>0))
            {
                totalUtilityBills+=Util.getDoubleValue(etElectric.getText().toString().trim());
            }
            if((etYard.getText().toString().trim()!=null && etYard.getText().toString().trim().length()>0))
            {
                totalUtilityBills+=Util.getDoubleValue(etYard.getText().toString().trim());
            }
            // Example: payment 1000, utilities 300 and monthExpenses 425 give 1725.
            totalMonthExpenses = monthlyPiti+totalUtilityBills+monthExpenses;


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvUtilityBills.setText("Total Utility Bills: US$ "+String.format("%,.2f", totalUtilityBills));
                    tvTotalExpense.setText("Total Monthly Expense: US$ "+String.format("%,.2f", totalMonthExpenses));
                    // Holding cost depends on totalMonthExpenses, so the selling side is
                    // recomputed; that call already ends in calculateTotal, and calculateTotal
                    // then runs a second time.
                    calculateSellingExpense();
                    calculateTotal();
                }
            });

        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Rebuilds the monthly carrying cost: yearly tax and insurance divided by 12, plus monthly HOA
     * and PMI, kept separate from the monthly payment. Example: tax 2400 and insurance 1200 give
     * 200 + 100, and with HOA 50 and PMI 75 the result is 425.
     */
    private void calculateMonthlyExpense() {
        try {
            monthExpenses = 0.0D;
            monthlyPiti = 0.0D;

            if((etTax.getText().toString().trim()!=null && etTax.getText().toString().trim().length()>0))
            {
                monthExpenses += Util.getDoubleValue(etTax.getText().toString().trim())/12;
            }
            if((etInsurance.getText().toString().trim()!=null && etInsurance.getText().toString().trim().length()>0))
            {
                monthExpenses+=Util.getDoubleValue(etInsurance.getText().toString().trim())/12;
            }
            if((etHoa.getText().toString().trim()!=null && etHoa.getText().toString().trim().length()>0))
            {
                monthExpenses+=Util.getDoubleValue(etHoa.getText().toString().trim());
            }
            if((etMonthlyPmi.getText().toString().trim()!=null && etMonthlyPmi.getText().toString().trim().length()>0))
            {
                monthExpenses+=Util.getDoubleValue(etMonthlyPmi.getText().toString().trim());
            }
            if((etPayment.getText().toString().trim()!=null && etPayment.getText().toString().trim().length()>0)) //Monthly pi....
            {
                 monthlyPiti = Util.getDoubleValue(etPayment.getText().toString().trim());
            }
            else
            {
                monthlyPiti = 0;
            }

            // Uses the totalUtilityBills last stored by calculateUtilityBills, so utility edits
            // and monthly-cost edits stay consistent in either order.
            totalMonthExpenses = monthlyPiti+totalUtilityBills+monthExpenses;

            if((etDays.getText().toString().trim()!=null && etDays.getText().toString().trim().length()>0)&&(etHoldingCost.getText().toString().trim()!=null && etHoldingCost.getText().toString().trim().length()>0))
            {
                // Same holding-cost formula as calculateSellingExpense. Example: days 45 make the
                // factor 1 + 1.5 = 2.5.
                holdingCost = (Util.getDoubleValue(etHoldingCost.getText().toString().trim())/100)*totalMonthExpenses*(1+(Util.getDoubleValue(etDays.getText().toString().trim())/30));
            }
            else if(etHoldingCost.getText().toString().trim()!=null && etHoldingCost.getText().toString().trim().length()>0)
            {
                holdingCost = (Util.getDoubleValue(etHoldingCost.getText().toString().trim())/100)*totalMonthExpenses;
            }
            else
            {
                holdingCost = 0.0D;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvMonthlyExpenses.setText("Monthly Expense: US$ "+String.format("%,.2f",monthExpenses));
                    tvMonthPiti.setText("Monthly Pi: US$ "+String.format("%,.2f",monthlyPiti));
                    tvTotalExpense.setText("Total Monthly Expense: US$ "+String.format("%,.2f",totalMonthExpenses));
                    // Shown here first, then calculateSellingExpense below writes the same view
                    // again from its own computation.
                    tvHoldingCost.setText("US$ "+String.format("%,.2f", holdingCost));
                    calculateSellingExpense();
                    calculateTotal();
                }
            });

        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog gets this activity, which implements CalMortgage, so it can hand back a
            // balance and payment.
            case R.id.btn_mortgage:
                MortgageDialog mortgageDialog = new MortgageDialog("Mortgage Calculation", this);
                mortgageDialog.show(getFragmentManager(), MortgageDialog.class.getSimpleName());
                break;

            // The save text and the bottom layout act identically.
            case R.id.btn_sns:
                validate();
                break;

            case R.id.bottom_layout:
                validate();
                break;
        }
    }

    /**
     * Checks only connectivity before sending; field contents are not validated here.
     */
    private void validate() {
        Util.hideKeyboard(this);
        if(Util.isNetworkAvailable(context))
        {
            sendParameterToServer();
        }
        else
        {
            Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the request from the current form text and posts it for id. Most empty fields are
     * sent as "0" and an empty email as null, while balance, payment, tax, insurance, HOA and PMI
     * are sent as trimmed text even when empty.
     */
    private void sendParameterToServer() {
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        SNSRequest snsRequest = new SNSRequest();


        if(etPrice.getText().toString().trim()!=null && etPrice.getText().toString().trim().length()>0)
        {
            snsRequest.setPrice(etPrice.getText().toString().trim());
        }
        else
        {
            snsRequest.setPrice("0");
        }
        if(etEmail.getText().toString().trim()!=null && etEmail.getText().toString().trim().length()>0)
        {
            snsRequest.setSellerEmail(etEmail.getText().toString().trim());
        }
        else
        {
            snsRequest.setSellerEmail(null);
        }
        snsRequest.setMortgageBalance(etBalance.getText().toString().trim());
        snsRequest.setMonthlyPayment(etPayment.getText().toString().trim());
        snsRequest.setYearlyTax(etTax.getText().toString().trim());
        snsRequest.setYearlyInsurance(etInsurance.getText().toString().trim());
        snsRequest.setMonthlyHoa(etHoa.getText().toString().trim());
        snsRequest.setMonthlyPmi(etMonthlyPmi.getText().toString().trim());
        if(etOtherBills.getText().toString().trim()!=null && etOtherBills.getText().toString().trim().length()>0)
        {
            snsRequest.setOtherBills(etOtherBills.getText().toString().trim());
        }
        else
        {
            snsRequest.setOtherBills("0");
        }
        if(etWater.getText().toString().trim()!=null && etWater.getText().toString().trim().length()>0)
        {
            snsRequest.setWaterBills(etWater.getText().toString().trim());
        }
        else
        {
            snsRequest.setWaterBills("0");
        }
        if(etGas.getText().toString().trim()!=null && etGas.getText().toString().trim().length()>0)
        {
            snsRequest.setGasBills(etGas.getText().toString().trim());
        }
        else
        {
            snsRequest.setGasBills("0");
        }
        if(etElectric.getText().toString().trim()!=null && etElectric.getText().toString().trim().length()>0)
        {
            snsRequest.setElectricBills(etElectric.getText().toString().trim());
        }
        else
        {
            snsRequest.setElectricBills("0");
        }
        if(etYard.getText().toString().trim()!=null && etYard.getText().toString().trim().length()>0)
        {
            snsRequest.setYardMaintenanceBills(etYard.getText().toString().trim());
        }
        else
        {
            snsRequest.setYardMaintenanceBills("0");
        }
        if(etOffer.getText().toString().trim()!=null && etOffer.getText().toString().trim().length()>0)
        {
            snsRequest.setAverageOffer(etOffer.getText().toString().trim());
        }
        else
        {
            snsRequest.setAverageOffer("0");
        }
        if(etCommission.getText().toString().trim()!=null && etCommission.getText().toString().trim().length()>0)
        {
            snsRequest.setRealtorCommission(etCommission.getText().toString().trim());
        }
        else
        {
            snsRequest.setRealtorCommission("0");
        }
        if(etDays.getText().toString().trim()!=null && etDays.getText().toString().trim().length()>0)
        {
            snsRequest.setDaysOnMarket(etDays.getText().toString().trim());
        }
        else
        {
            snsRequest.setDaysOnMarket("0");
        }
        if(etMortgage.getText().toString().trim()!=null && etMortgage.getText().toString().trim().length()>0)
        {
            snsRequest.setReinstateMortgage(etMortgage.getText().toString().trim());
        }
        else
        {
            snsRequest.setReinstateMortgage("0");
        }
        if(etDelinquentWater.getText().toString().trim()!=null && etDelinquentWater.getText().toString().trim().length()>0)
        {
            snsRequest.setDelinquentWaterBills(etDelinquentWater.getText().toString().trim());
        }
        else
        {
            snsRequest.setDelinquentWaterBills("0");
        }
        if(etDelinquentGas.getText().toString().trim()!=null && etDelinquentGas.getText().toString().trim().length()>0)
        {
            snsRequest.setDelinquentGasBills(etDelinquentGas.getText().toString().trim());
        }
        else
        {
            snsRequest.setDelinquentGasBills("0");
        }
        if(etDelinquentElectric.getText().toString().trim()!=null && etDelinquentElectric.getText().toString().trim().length()>0)
        {
            snsRequest.setDelinquentElectricBills(etDelinquentElectric.getText().toString().trim());
        }
        else
        {
            snsRequest.setDelinquentElectricBills("0");
        }
        if(etPropertyBill.getText().toString().trim()!=null && etPropertyBill.getText().toString().trim().length()>0)
        {
            snsRequest.setPropertyBills(etPropertyBill.getText().toString().trim());
        }
        else
        {
            snsRequest.setPropertyBills("0");
        }
        if(etDelinquentBills.getText().toString().trim()!=null && etDelinquentBills.getText().toString().trim().length()>0)
        {
            snsRequest.setOtherDelinquentBills(etDelinquentBills.getText().toString().trim());
        }
        else
        {
            snsRequest.setOtherDelinquentBills("0");
        }
        if(etDelinquentYard.getText().toString().trim()!=null && etDelinquentYard.getText().toString().trim().length()>0)
        {
            snsRequest.setDelinquent_yard_maintenance_bills(etDelinquentYard.getText().toString().trim());
        }
        else
        {
            snsRequest.setDelinquent_yard_maintenance_bills("0");
        }
        if(etOtherExpenses.getText().toString().trim()!=null && etOtherExpenses.getText().toString().trim().length()>0)
        {
            snsRequest.setAdditionalExpenses(etOtherExpenses.getText().toString().trim());
        }
        else
        {
            snsRequest.setAdditionalExpenses("0");
        }
        if(etClosingCost.getText().toString().trim()!=null && etClosingCost.getText().toString().trim().length()>0)
        {
            snsRequest.setClosingCost(etClosingCost.getText().toString().trim());
        }
        else
        {
            snsRequest.setClosingCost("0");
        }
        if(etHoldingCost.getText().toString().trim()!=null && etHoldingCost.getText().toString().trim().length()>0)
        {
            snsRequest.setHoldingCost(etHoldingCost.getText().toString().trim());
        }
        else
        {
            snsRequest.setHoldingCost("0");
        }

        // The progress dialog opened above is dismissed in both the response and the failure
        // callback.
        Call<SNSResponse> call = service.mortgage(authToken, String.valueOf(id), snsRequest);
        call.enqueue(new Callback<SNSResponse>() {
            @Override
            public void onResponse(Response<SNSResponse> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    SNSResponse snsResponse = response.body();
                    if (snsResponse != null) {

                        if (snsResponse.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            // Runs only after the server reports success, so the local mortgage
                            // row never holds values the server rejected.
                            saveMortgage(etBalance.getText().toString().trim(), etPayment.getText().toString().trim());
                            Toast.makeText(context, "Successfully added SNS Parameters", Toast.LENGTH_SHORT).show();
                            // Closes the screen on success; on a server message or an HTTP error
                            // the form stays open with the user's input.
                            finish();
                        } else {
                            // A non-success code shows the message returned by the server rather
                            // than a fixed string.
                            Toast.makeText(context, snsResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
                return;

            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });

    }

    /**
     * Keeps a local mortgage row keyed by id. It inserts a new row when none exists or when either
     * string is empty, and otherwise updates the existing row with the raw strings.
     */
    private void saveMortgage(String balance, String monthlyPayment) {

        Mortgage mortgage = database.mortgageDao().getMortgageById(id);
        // Example: an existing row with an empty balance takes the insert branch with the same id;
        // any exception from that insert is logged here.
        if (mortgage == null || TextUtils.isEmpty(balance) || TextUtils.isEmpty(monthlyPayment)) {
            try {
                Mortgage newMortgage = new Mortgage();
                newMortgage.setId(id);
                // On insert the strings are converted with Util.getDoubleValue, while the update
                // branch passes the strings unchanged.
                newMortgage.setBalance(Util.getDoubleValue(balance));
                newMortgage.setPayment(Util.getDoubleValue(monthlyPayment));
                database.mortgageDao().insertAll(newMortgage);
            } catch (Exception e) {
                Log.d(TAG, "Exception :" + e.getMessage());
            }
        } else {
            database.mortgageDao().updateMortgage(balance, monthlyPayment,id);
        }
    }

    /**
     * CalMortgage callback; it fills balance and payment only, and neither field has a calculation
     * watcher, so the totals update on the next watched edit.
     */
    @Override
    public void setData(String balance, String payment) {
        etBalance.setText(balance);
        etPayment.setText(payment);
    }

    /**
     * Writes the summary from the stored totals, without recomputing them. Net sale = salePrice −
     * totalSellingExpenses − mortgage balance − totalDelinquentBills − rv. Example: 180000 − 19400
     * − 120000 − 3150 − 5000 = 32450.
     */
    private void calculateTotal() {
        tvActualSalePrice.setText("US$ " + String.format("%,.2f", salePrice));
        tvTotalCost.setText("US$ "+String.format("%,.2f", totalSellingExpenses));
        if((etBalance.getText().toString().trim()!=null && etBalance.getText().toString().trim().length()>0))
        {
            tvMortgage.setText("US$ " + String.format("%,.2f", Util.getDoubleValue(etBalance.getText().toString().trim())));
        }
        else
        {
            tvMortgage.setText("US$ 0.00");
        }
        tvBills.setText("US$ "+String.format("%,.2f", totalDelinquentBills));
        // The expenses line shows rv, which is the same value subtracted in the net below.
        tvExpenses.setText("US$ "+String.format("%,.2f", rv));
        double net = 0.0D;

        if((etBalance.getText().toString().trim()!=null && etBalance.getText().toString().trim().length()>0))
        {
            // An empty balance is treated as zero by taking the branch below, which leaves it out
            // of the subtraction.
            net = salePrice-totalSellingExpenses-Util.getDoubleValue(etBalance.getText().toString().trim())-totalDelinquentBills-rv;
        }
        else
        {
            net = salePrice-totalSellingExpenses-totalDelinquentBills-rv;
        }
        tvNetSale.setText("US$ "+String.format("%,.2f", net));
    }
}
