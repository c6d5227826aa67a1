/*
 * Shows three offer options for one property, or a negative-equity offer instead, using local
 * records and rates fetched from the server. onCreate runs init, which wires the views, reads the
 * property id from the intent and starts an asynchronous fetch of the offer rates. Without waiting
 * for that fetch, init reads the property and mortgage from the local database to pick which panel
 * is visible. When the fetch succeeds, the five rates are stored in fields and copied, with the
 * id, into one Bundle that the three tab fragments share as arguments, while three buttons open a
 * PDF dialog given only the id.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.dialog.SellerPdf;
import com.alvato.rehab.entity.Mortgage;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.fragment.CashOfferFragment;
import com.alvato.rehab.fragment.OwnerFinanceFragment;
import com.alvato.rehab.fragment.OwnerFinanceNoCashFragment;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class OfferCalculation extends PropertyActivity implements View.OnClickListener
{
    private static final String TAG = OfferCalculation.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    /**
     * Property key from the intent extra "id", 0 when absent; it looks up the property and
     * mortgage and is passed to every fragment and PDF dialog.
     */
    private int id;
    /**
     * A single Bundle instance that all three offer fragments receive as their arguments.
     */
    private Bundle bundle = new Bundle();
    private Button btnSeller, btnContractor, btnInvestor;
    /**
     * Each stays 0 until set: arv, rv and mortgageAmt come from the database in setVisibility, the
     * five rates from the server response, and miscAmt from the intent.
     */
    private double miscAmt, arv, rv, mortgageAmt, profit, closingCost, financeDown, holdingCost, miscCost;
    private TextView tvArv, tvMortgage, tvAmt;
    private AppDatabase database;
    private LinearLayout llOfferTabs, llNegativeEquity;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.NONE);
        setContentView(R.layout.ll_offer_calculation);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init()
    {
        try
        {
            setToolbarWithBackArrow("Offer Calculation");
            // initMembers must run before the network check, which needs context, and before
            // setVisibility, which needs id and database.
            initViews();
            initMembers();
            // enqueue returns at once, so setVisibility and initListener run before any response
            // arrives and the tabs fill in later from the callback.
            if (Util.isNetworkAvailable(context))
                initParameter();
            else
                Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            setVisibility();
            initListener();
        }
        catch (Exception e)
        {
            // An exception from any step is only logged and skips the steps after it; the cause is
            // checked so an oversized-transaction failure gets its own message.
            if (e.getCause() instanceof TransactionTooLargeException)
                Log.d(TAG, "TransactionTooLargeException : " + e.getMessage());
            else
                Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    private void initListener()
    {
        btnSeller.setOnClickListener(this);
        btnContractor.setOnClickListener(this);
        btnInvestor.setOnClickListener(this);
    }

    private void initViews()
    {
        viewPager = findViewById(R.id.viewpager);
        toolbar = findViewById(R.id.tool_bar);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The indicator is 5 dp converted to pixels, e.g. 5 × density 3.0 = 15 px, and the cast
        // drops any fraction.
        tabLayout.setSelectedTabIndicatorHeight((int) (5 * getResources().getDisplayMetrics().density));
        btnSeller = findViewById(R.id.pdf_seller);
        btnContractor = findViewById(R.id.pdf_contractor);
        btnInvestor = findViewById(R.id.pdf_investor);
        llOfferTabs = findViewById(R.id.content);
        llNegativeEquity = findViewById(R.id.content1);
        tvArv = findViewById(R.id.arv);
        tvMortgage = findViewById(R.id.mortgage);
        tvAmt = findViewById(R.id.amt);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers()
    {
        context = this;
        id = getIntent().getIntExtra("id", 0);
        miscAmt = getIntent().getDoubleExtra("misc", 0);
        database = AppDatabase.getAppDatabase(context);
    }

    private void setVisibility()
    {
        try
        {
            // A missing property row makes getArv throw; the catch below logs it and leaves both
            // panels as the layout declares them.
            Property property = database.propertyDao().getPropertyById(id);
            arv = Util.getDoubleValue(property.getArv());
            rv = Util.getDoubleValue(property.getRv());
            Mortgage mortgage = database.mortgageDao().getMortgageById(id);
            // With no mortgage row mortgageAmt keeps 0, so the offer tabs are shown unless arv is
            // negative.
            if (mortgage != null)
                mortgageAmt = mortgage.getBalance();
            // Negative equity: the property is worth less than the outstanding mortgage
            if (arv < mortgageAmt)
            {
                llNegativeEquity.setVisibility(View.VISIBLE);
                llOfferTabs.setVisibility(View.GONE);
                // %,.2f groups thousands and keeps two decimals in the default locale, e.g. 100000
                // becomes 100,000.00.
                tvArv.setText("We can offer you US$ " + String.format("%,.2f", arv) + " payable as :");
                tvMortgage.setText("US$ " + String.format("%,.2f", mortgageAmt) + " - Take over Existing Mortgage");

                // With arv 100,000 and rv 20,000: negAmt = 33,000 + 20,000 = 53,000, taxAmt =
                // 5,300, recAmt = 33,000 − 20,000 − 5,300 = 7,700, and newAmt = 100,000 − 7,700 =
                // 92,300.
                double negAmt = arv * 0.33 + rv;
                double taxAmt = negAmt * 0.1;
                double recAmt = arv * 0.33 - rv - taxAmt;
                double newAmt = arv - recAmt;
                tvAmt.setText("US$ " + String.format("%,.2f", newAmt) + " - from Seller to Buyer to offset the Negative Equity and to cover the Buyers Closing Costs. You need to be aware that while we will own the property, the mortgage will stay in your name and we will be making payments on your behalf.");
            }
            else
            {
                // The tabs are made visible here but stay empty until the parameter callback calls
                // setupViewPager.
                llNegativeEquity.setVisibility(View.GONE);
                llOfferTabs.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    private void initParameter()
    {
        // The progress dialog is dismissed in both callbacks, so every finished request closes it.
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        // The authorization header is built from the access token kept in preferences.
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        final Call<Parameters> call = service.parameters(authToken);
        call.enqueue(new Callback<Parameters>()
        {
            @Override
            public void onResponse(Response<Parameters> response)
            {
                dismissProgressDialog();
                if (response.isSuccess())
                {
                    Parameters parametersResponse = response.body();
                    // A successful HTTP response with a null body shows nothing further: no toast
                    // and no tabs.
                    if (parametersResponse != null)
                    {
                        // Only a body code equal to the success string builds the tabs, and it
                        // does so even when no parameters arrive, leaving every rate at 0.
                        if (parametersResponse.getCode().equalsIgnoreCase(getString(R.string.success)))
                        {

                            List<Parameters.Parameter> list = parametersResponse.getParameters();
                            if (list != null && list.size() > 0)
                            {
                                for (Parameters.Parameter parameter : list)
                                {
                                    // Only the "Fixed Parameters" group is read; names are
                                    // compared ignoring case, and a rate whose name never appears
                                    // keeps its previous value.
                                    if (parameter.getName().equalsIgnoreCase("Fixed Parameters"))
                                    {
                                        List<Parameters.Value> fixedList = parameter.getValues();
                                        if (fixedList != null && fixedList.size() > 0)
                                        {
                                            for (Parameters.Value value : fixedList)
                                            {
                                                if (value.getName().equalsIgnoreCase("Offer Profit %"))
                                                {
                                                    // Each rate takes the first non-null of uav, sav and
                                                    // nav, in that order; the four rates below repeat
                                                    // the same precedence.
                                                    if (value.getUav() != null)
                                                        profit = Util.getDoubleValue(value.getUav());
                                                    else if (value.getSav() != null)
                                                        profit = Util.getDoubleValue(value.getSav());
                                                    else
                                                        profit = Util.getDoubleValue(value.getNav());
                                                }
                                                else if (value.getName().equalsIgnoreCase("Offer Closing Cost %"))
                                                {
                                                    if (value.getUav() != null)
                                                        closingCost = Util.getDoubleValue(value.getUav());
                                                    else if (value.getSav() != null)
                                                        closingCost = Util.getDoubleValue(value.getSav());
                                                    else
                                                        closingCost = Util.getDoubleValue(value.getNav());
                                                }
                                                else if (value.getName().equalsIgnoreCase("Offer Holding Cost %"))
                                                {
                                                    if (value.getUav() != null)
                                                        holdingCost = Util.getDoubleValue(value.getUav());
                                                    else if (value.getSav() != null)
                                                        holdingCost = Util.getDoubleValue(value.getSav());
                                                    else
                                                        holdingCost = Util.getDoubleValue(value.getNav());
                                                }
                                                else if (value.getName().equalsIgnoreCase("Offer Seller Finance Down %"))
                                                {
                                                    if (value.getUav() != null)
                                                        financeDown = Util.getDoubleValue(value.getUav());
                                                    else if (value.getSav() != null)
                                                        financeDown = Util.getDoubleValue(value.getSav());
                                                    else
                                                        financeDown = Util.getDoubleValue(value.getNav());
                                                }
                                                else if (value.getName().equalsIgnoreCase("Offer Misc Above Cost %"))
                                                {
                                                    if (value.getUav() != null)
                                                        miscCost = Util.getDoubleValue(value.getUav());
                                                    else if (value.getSav() != null)
                                                        miscCost = Util.getDoubleValue(value.getSav());
                                                    else
                                                        miscCost = Util.getDoubleValue(value.getNav());
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                            // Runs only inside the success-code branch, after every rate the
                            // response carries has been read.
                            setupViewPager(viewPager);
                        }
                        else
                        {
                            Toast.makeText(OfferCalculation.this, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    Toast.makeText(context, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                // On a request failure only the log records it; no toast is shown and the tabs
                // stay empty.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager)
    {
        // The id and the five rates go under these keys before the fragments are created.
        bundle.putInt("id", id);
        bundle.putDouble("profit", profit);
        bundle.putDouble("closingCost", closingCost);
        bundle.putDouble("holdingCost", holdingCost);
        bundle.putDouble("financeDown", financeDown);
        bundle.putDouble("miscCost", miscCost);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        CashOfferFragment offerFragment = new CashOfferFragment(this);
        OwnerFinanceFragment financeFragment = new OwnerFinanceFragment(this);
        OwnerFinanceNoCashFragment ownerFinanceNoCashFragment=new OwnerFinanceNoCashFragment(this);
        // All three fragments get the same Bundle object, so they all see identical values.
        offerFragment.setArguments(bundle);
        financeFragment.setArguments(bundle);
        ownerFinanceNoCashFragment.setArguments(bundle);
        adapter.addFragment(offerFragment, "CASH OFFER");
        // Concatenating a double gives its Java string form, so a financeDown of 10 yields the
        // title OWNER FINANCE(10.0% DOWN).
        adapter.addFragment(financeFragment, "OWNER FINANCE(" + financeDown + "% DOWN)");
        adapter.addFragment(ownerFinanceNoCashFragment, "OWNER FINANCE(NO CASH)");
        // Tab order follows the addFragment calls: cash offer first, then the two owner-finance
        // options.
        viewPager.setAdapter(adapter);
    }

    /**
     * Each PDF button opens a SellerPdf dialog with a new bundle carrying only the id, so the
     * fragments' arguments are untouched.
     */
    @Override
    public void onClick(View view)
    {
        // The three cases differ only in the dialog title and the role string; all use the
        // platform fragment manager and the same tag.
        switch (view.getId())
        {
            case R.id.pdf_seller:
                SellerPdf sellerPdf = new SellerPdf("Generate Offer, RV and SNS PDF For Seller", "Seller", context);
                Bundle sellerBundle = new Bundle();
                sellerBundle.putInt("id", id);
                sellerPdf.setArguments(sellerBundle);
                sellerPdf.show(getFragmentManager(), SellerPdf.class.getSimpleName());
                break;
            case R.id.pdf_contractor:
                SellerPdf contractorPdf = new SellerPdf("Generate RV PDF For Contractor", "Contractor", context);
                Bundle contractorBundle = new Bundle();
                contractorBundle.putInt("id", id);
                contractorPdf.setArguments(contractorBundle);
                contractorPdf.show(getFragmentManager(), SellerPdf.class.getSimpleName());
                break;
            case R.id.pdf_investor:
                SellerPdf investorPdf = new SellerPdf("Generate Complete Estimate Pdf For Investor", "Investor", context);
                Bundle investorBundle = new Bundle();
                investorBundle.putInt("id", id);
                investorPdf.setArguments(investorBundle);
                investorPdf.show(getFragmentManager(), SellerPdf.class.getSimpleName());
                break;
        }
    }

    /**
     * Holds fragments and titles in two parallel lists; addFragment appends to both, so index i of
     * each belongs to the same tab.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager)
        {
            super(manager);
        }

        @Override
        public Fragment getItem(int position)
        {
            // The pager asks only for positions 0 to getCount() − 1, which index the list
            // directly.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        public void addFragment(@NonNull Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitleList.get(position);
        }


    }
}
