/*
 * Shows one property's details and repair estimate, loading them from the server when the network
 * is up and from the local database otherwise. Online, the property request's callback starts the
 * parameters request, whose callback starts the mortgage request, so the three run in a chain. The
 * property and parameter responses are merged per section into argument bundles for six tabs. The
 * section values are summed into a repair value plus a misc percentage, which is shown and written
 * to the stored property row. Tab fragments call updateEstimate back when an item changes, and
 * closing the update dialog restarts the screen so everything reloads.
 */
package com.alvato.rehab.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.CalRv;
import com.alvato.rehab.beans.MortgageView;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.dialog.AddLineItem;
import com.alvato.rehab.dialog.UpdatePropertyDialog;
import com.alvato.rehab.entity.Mortgage;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.fragment.ItemListFragment;
import com.alvato.rehab.fragment.PropertyDetailsFragment;
import com.alvato.rehab.fragment.RVExteriorFragment;
import com.alvato.rehab.fragment.RVGarageFragment;
import com.alvato.rehab.fragment.RVInteriorFragment;
import com.alvato.rehab.fragment.RVOtherFragment;
import com.alvato.rehab.listener.OnDialogCloseListener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Registered as the click handler for the header buttons and as the close listener of the update
 * dialog; fragments and dialogs get this activity in their constructors so they can call
 * updateEstimate or onDialogClose.
 */
public class PropertyDetailsActivity extends PropertyActivity implements View.OnClickListener, OnDialogCloseListener {

    private static final String TAG = PropertyDetailsActivity.class.getSimpleName();

    /**
     * id is the property id from the launching intent, defaulting to 0, and position is the tab
     * index selected once the pager is built, from 0 for details to 5 for line items.
     */
    private int id, position;
    private ViewProperty property;
    private ViewPager viewPager;
    private Context context;
    /**
     * Fallback arguments for any tab whose section has no entry in bundleHashMap; it holds the id
     * only after the offline branch of init puts it, and is otherwise empty.
     */
    private Bundle bundle = new Bundle();

    private TextView tvStreet, tvCity, tvZip, tvArea;
    private Button btnUpdate, btnSeller, btnContractor, btnInvestor;
    private Button tvSnsParameter, tvOffer, tvPdf;

    private AppDatabase database;
    private TabLayout tabLayout;
    private TextView tvArv, tvHeader, tvBed, tvBath, tvYear;
    private RecyclerView list;
    private List<Parameters.Parameter> parameterList;
    private List<Parameters.Value> fixedParameterList;
    private List<Parameters.Value> interiorParameterList;
    private List<Parameters.Value> exteriorParameterList, otherParameterList;
    private List<Parameters.Value> garageParameterList;
    private TextView tvRepairValue, tvMiscLabel, tvMiscValue;
    /**
     * miscItemValue is a percentage taken from the parameter whose key is MiscItems, and miscAmt
     * is that percentage of the summed repair values, passed on to the parameter screen.
     */
    private double miscItemValue, miscAmt;
    /**
     * Each holds a path cut from the server PDF link starting at "uploads"; a non-null value is
     * what makes the matching button visible.
     */
    private String investorUrl, sellerUrl, contractorUrl;
    /**
     * Running sum that setEstimate adds into; it starts at 0 when the activity is created.
     */
    private double amount = 0;

    /**
     * One Bundle per section key (fixed, interior, exterior, garage, others, items); each can hold
     * both the property's values and the parameter definitions, under different keys.
     */
    HashMap<String, Bundle> bundleHashMap = new HashMap<>();
    /**
     * Section values from the property response keyed by the server's section names, read by
     * setEstimate and updateEstimate to sum repair values.
     */
    HashMap<String, List<ViewProperty.Value>> viewPropertyMap = new HashMap<>();

    /**
     * @param savedInstanceState - Bundle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The menu type is set before the layout so the base class knows which options to build.
        setMenuType(PropertyActivity.MenuType.RV);
        setContentView(R.layout.ll_property_details);
        // init needs the content view set first, because it looks up every view by id.
        init();
    }

    private void init() {
        setToolbarWithBackArrow("Property Details");
        // Views come before members and data, because both the offline branch and the network
        // callbacks write straight into these views.
        initViews();
        // Must run before the network check, which uses context, and before either branch, which
        // uses id and database.
        initMembers();
        try {
            // Online the remaining work happens in callbacks; offline the stored row is shown and
            // the tabs are built right away with only the id.
            if (Util.isNetworkAvailable(context)) {
                initData();
            } else {
                // offline: show the property stored in the local DB
                Property storedProperty = database.propertyDao().getPropertyById(id);
                // If no row is stored for this id, the calls below throw, the exception is logged
                // by the catch, and listeners are still attached since initListener sits after the
                // try.
                tvStreet.setText(storedProperty.getStreet());
                tvZip.setText(storedProperty.getZipcode());
                tvCity.setText(storedProperty.getCity());
                tvArea.setText(storedProperty.getTotal_sqft());
                // Grouped to two decimals, so an ARV of 1234567.5 shows as 1,234,567.50 in an
                // English locale; unlike the online path there is no US$ prefix.
                tvArv.setText(String.format("%,.2f", Util.getDoubleValue(storedProperty.getArv())));
                // The shared bundle becomes the argument of every non-details tab, since
                // bundleHashMap is empty offline.
                bundle.putInt("id", id);
                setupViewPager(viewPager);
            }
        } catch (Exception e) {
            // Only the message is logged, so a failure here leaves the views partly filled and the
            // tabs possibly unbuilt.
            Log.d(TAG, "Exception : " + e.getMessage());
        }
        // Attached in both branches, so buttons respond even while network data is still loading.
        initListener();
    }

    private void initViews() {
        tvStreet = findViewById(R.id.street);
        tvZip = findViewById(R.id.zip);
        tvCity = findViewById(R.id.city);
        tvArea = findViewById(R.id.area);
        tvSnsParameter = findViewById(R.id.tv_sns_parameter);
        tvOffer = findViewById(R.id.tv_offer);
        tvRepairValue = findViewById(R.id.repair_value);
        tvMiscLabel = findViewById(R.id.misc_label);
        tvMiscValue = findViewById(R.id.misc_value);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        // Linking tabs to the pager early lets the tab titles fill in from the adapter's page
        // titles once setupViewPager sets it.
        tabLayout.setupWithViewPager(viewPager);
        // Converts 5 density-independent pixels to pixels, so at density 2.0 the indicator is 10
        // pixels high.
        tabLayout.setSelectedTabIndicatorHeight((int) (5 * getResources().getDisplayMetrics().density));
        list = findViewById(R.id.list);
        tvArv = findViewById(R.id.arv);
        tvHeader = findViewById(R.id.header);
        btnUpdate = findViewById(R.id.btn_update);
        btnSeller = findViewById(R.id.btn_seller);
        btnContractor = findViewById(R.id.btn_contractor);
        btnInvestor = findViewById(R.id.btn_investor);
        tvBed = findViewById(R.id.bed);
        tvBath = findViewById(R.id.bath);
        tvYear = findViewById(R.id.year);
        tvPdf = findViewById(R.id.tv_pdf);
    }

    private void initMembers() {
        context = this;
        database = AppDatabase.getAppDatabase(context);
        // The caller must pass the property id; 0 is used when it is missing.
        id = getIntent().getIntExtra("id", 0);
        // Index of the tab to open, matching the order in which setupViewPager adds fragments.
        position = getIntent().getIntExtra("position", 0);
    }



    private void initListener() {
        tvSnsParameter.setOnClickListener(this);
        tvOffer.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        tvPdf.setOnClickListener(this);
        btnSeller.setOnClickListener(this);
        btnInvestor.setOnClickListener(this);
        btnContractor.setOnClickListener(this);
    }

    private void initData() {
        // The dialog stays up until the parameters callback or a failure callback dismisses it.
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        // The stored access token is turned into the Authorization header value used by all three
        // requests here.
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<ViewProperty> call = service.displayProperty(authToken, String.valueOf(id));
        call.enqueue(new Callback<ViewProperty>() {
            @Override
            public void onResponse(Response<ViewProperty> response) {
                // The parameters request starts on any HTTP outcome of this call, so the tabs can
                // still be built when the property request returned an error status.
                initList();
                if (response.isSuccess()) {
                    property = response.body();
                    List<ViewProperty.Pdf> pdfList = property.getPdfs();
                    // Each PDF type found sets its button visible and stores its path; types other
                    // than investor, seller and contractor are ignored, and a later PDF of the
                    // same type overwrites the earlier path.
                    if (pdfList != null && pdfList.size() > 0) {
                        for (ViewProperty.Pdf pdf : pdfList) {
                            if (pdf.getType().equalsIgnoreCase("investor")) {
                                btnInvestor.setVisibility(View.VISIBLE);
                                // Keeps the link from "uploads" onward, so onClick can prefix it
                                // with a configurable base URL.
                                investorUrl = pdf.getPdf().substring(pdf.getPdf().indexOf("uploads"));
                            } else if (pdf.getType().equalsIgnoreCase("seller")) {
                                btnSeller.setVisibility(View.VISIBLE);
                                sellerUrl = pdf.getPdf().substring(pdf.getPdf().indexOf("uploads"));
                            } else if (pdf.getType().equalsIgnoreCase("contractor")) {
                                btnContractor.setVisibility(View.VISIBLE);
                                contractorUrl = pdf.getPdf().substring(pdf.getPdf().indexOf("uploads"));
                            }
                        }
                    }
                    // Text views are filled inside a try so a failure in one field or in the state
                    // lookup is only logged and does not stop setPropertyBundle below.
                    ViewProperty.Model model = property.getModel();
                    try {
                        tvStreet.setText(model.getStreet());
                        tvZip.setText(model.getZipcode());
                        tvCity.setText(model.getCity());
                        // Square footage is shown with a " Sqft" suffix, while the offline branch
                        // shows the raw value.
                        tvArea.setText(model.getTotalSqft() + " Sqft");
                        tvArv.setText("US$ " + String.format("%,.2f", Util.getDoubleValue(model.getArv())));
                        // The header joins address, city, state name and zip; the state name comes
                        // from the local state table by the model's state id.
                        tvHeader.setText(model.getAddress() + ", " + model.getCity() + ", " + database.stateDao().getState(model.getStateId()) + ", " + model.getZipcode());
                        tvBath.setText(model.getBathrooms());
                        tvBed.setText(model.getBedrooms());
                        // A missing build year shows the text "Not found" instead of an empty
                        // field.
                        if (model.getBuildYear() != null) {
                            tvYear.setText(String.valueOf(model.getBuildYear()));
                        } else {
                            tvYear.setText("Not found");
                        }

                    } catch (Exception e) {
                        Log.d(TAG, "Exception : " + e.getMessage());
                    }
                    // Fills the section bundles from the property; parameter definitions are
                    // merged later when the parameters callback calls setPropertyBundle again.
                    setPropertyBundle();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Only the dialog is closed on failure; the parameters request is not started, so
                // no tabs are built in this case.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void initList() {
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<Parameters> call = service.parameters(authToken);
        call.enqueue(new Callback<Parameters>() {
            @Override
            public void onResponse(Response<Parameters> response) {
                // Dismissed first, whatever the response, ending the dialog shown by initData.
                dismissProgressDialog();
                // The mortgage request starts on every HTTP outcome of the parameters call.
                initMortgage();
                if (response.isSuccess()) {
                    Parameters parameters = response.body();
                    if (parameters != null) {
                        // The body's code must equal the app's success string; otherwise only a
                        // toast is shown and the parameter list stays unset.
                        if (parameters.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            parameterList = parameters.getParameters();
                            if (parameterList != null && parameterList.size() > 0) {
                                // stop at the first "MiscItems" value found
                                outer:
                                for (Parameters.Parameter parameter : parameterList) {
                                    List<Parameters.Value> values = parameter.getValues();
                                    if (values != null && values.size() > 0) {
                                        for (Parameters.Value value : values) {
                                            if (value.getKey().equalsIgnoreCase("MiscItems")) {
                                                // The user's own value (uav) wins over the standard
                                                // value (sav) when present, so a uav of 12 with a
                                                // sav of 10 gives a misc rate of 12 percent.
                                                if (value.getUav() != null) {
                                                    miscItemValue = Util.getDoubleValue(value.getUav());
                                                } else {
                                                    miscItemValue = Util.getDoubleValue(value.getSav());
                                                }
                                                // Leaves both loops at once, so only the first
                                                // MiscItems entry across all parameters is used.
                                                break outer;
                                            }
                                        }
                                    }
                                }
                            }
                            // Second call of setPropertyBundle; by now parameterList is set, so
                            // definitions are added to the same section bundles as the property
                            // values.
                            setPropertyBundle();
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The tabs are built only on a successful HTTP response. setEstimate must
                    // follow setPropertyBundle, because it reads the viewPropertyMap filled there.
                    setupViewPager(viewPager);
                    setEstimate();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Set Repair Value and store it in the local DB
     */
    private void setEstimate() {
        try {
            // Sums the rv of every value across the six sections; values with a null rv are
            // skipped and a missing section gives an empty list, adding nothing.
            for (ViewProperty.Value value : getPropertyValueFromHashMap("Fixed Parameters")) {
                if (value.getRv() != null)
                    amount += Util.getDoubleValue(value.getRv());
            }
            for (ViewProperty.Value value : getPropertyValueFromHashMap("Interior")) {
                if (value.getRv() != null)
                    amount += Util.getDoubleValue(value.getRv());
            }
            for (ViewProperty.Value value : getPropertyValueFromHashMap("Exterior")) {
                if (value.getRv() != null)
                    amount += Util.getDoubleValue(value.getRv());
            }
            for (ViewProperty.Value value : getPropertyValueFromHashMap("Misc_Mechanicals")) {
                if (value.getRv() != null)
                    amount += Util.getDoubleValue(value.getRv());
            }
            for (ViewProperty.Value value : getPropertyValueFromHashMap("Others")) {
                if (value.getRv() != null)
                    amount += Util.getDoubleValue(value.getRv());
            }
            for (ViewProperty.Value value : getPropertyValueFromHashMap("items")) {
                if (value.getRv() != null)
                    amount += Util.getDoubleValue(value.getRv());
            }

            // The total is raised by the misc percentage: a sum of 10,000 with miscItemValue 10
            // gives 10,000 times 1.1, or 11,000.
            double RV = amount * (1.0 + (miscItemValue / 100));
            tvRepairValue.setText("US$ " + String.format("%,.2f", RV));
            miscAmt = amount * (miscItemValue / 100);
            // Doubles print with a decimal point, so 10 percent shows as "Misc Item (10.0%)".
            tvMiscLabel.setText("Misc Item (" + miscItemValue + "%)");
            tvMiscValue.setText("US$ " + String.format("%,.2f", miscAmt));

            // A local row is built from the server model so the property exists in the database
            // for offline use; property must already be set or the exception is logged and nothing
            // is saved.
            Property prop = new Property();
            ViewProperty.Model model = property.getModel();
            prop.setId(model.getId());
            prop.setUser_id(model.getUserId());
            if (model.getZpid() != null) {
                // The zpid is converted through its string form into a double.
                prop.setZpid(Util.getDoubleValue(model.getZpid().toString()));
            }
            prop.setName(model.getName());
            prop.setSlug(model.getSlug());
            prop.setAddress(model.getAddress());
            prop.setStreet(model.getStreet());
            prop.setZipcode(model.getZipcode());
            prop.setCity(model.getCity());
            prop.setState_id(model.getStateId());
            prop.setLocation(model.getLocation());

            if (model.getLatitude() != null) {
                prop.setLatitude(model.getLatitude().toString());
            }
            if (model.getLongitude() != null) {
                // Latitude, longitude, rehab cost and car stalls are stored as strings and are set
                // only when present, so missing ones stay at the entity's defaults.
                prop.setLangitude(model.getLongitude().toString());
            }
            if (model.getRooms() != null) {
                prop.setRooms(model.getRooms());
            }
            prop.setBedrooms(model.getBedrooms());
            prop.setBathrooms(model.getBathrooms());
            prop.setTotal_sqft(model.getTotalSqft());
            prop.setFinished_sqft(model.getFinishedSqft());
            prop.setBuild_year(model.getBuildYear());
            if (model.getRehabCost() != null) {
                prop.setRehab_cost(model.getRehabCost().toString());
            }
            if (model.getCarStalls() != null) {
                prop.setCar_stalls(model.getCarStalls().toString());
            }
            prop.setArv(model.getArv());
            // The stored rv is the marked-up total, not the raw sum.
            prop.setRv(String.valueOf(RV));
            prop.setCreated_at(model.getCreatedAt());
            prop.setModified_at(model.getModifiedAt());
            if (model.getDeletedBy() != null) {
                // The deleted-by value is parsed as an integer from its string form; a non-numeric
                // value throws and is caught below.
                prop.setDeleted_by(Integer.parseInt(model.getDeletedBy().toString()));
            }

            // An existing row gets only its rv updated, so the other fields built above are
            // written only on the first insert for this id.
            Property storedProperty = database.propertyDao().getPropertyById(id);
            if (storedProperty != null) {
                database.propertyDao().updateRv(prop.getRv(), id);
            } else {
                database.propertyDao().insertAll(prop);
            }

        } catch (Exception e) {
            // Any failure in summing, formatting or saving is logged, leaving the views as far as
            // they got.
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // A new adapter and fresh fragments are created on each call, replacing whatever the pager
        // showed.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Every tab fragment gets this activity, which lets it call updateEstimate when an item
        // changes.
        PropertyDetailsFragment detailsFragment = new PropertyDetailsFragment(this);

        RVInteriorFragment interiorFragment = new RVInteriorFragment(this);
        RVExteriorFragment exteriorFragment = new RVExteriorFragment(this);
        RVGarageFragment garageFragment = new RVGarageFragment(this);
        RVOtherFragment otherFragment = new RVOtherFragment(this);
        ItemListFragment listFragment = new ItemListFragment(this);

        Bundle detailsBundle;
        // The details tab reuses the fixed-section bundle, so it receives the fixed values and
        // definitions alongside the property and id.
        if (bundleHashMap.containsKey("fixed")) {
            detailsBundle = bundleHashMap.get("fixed");
        } else {
            detailsBundle = new Bundle();
        }
        // "property" is null offline or when the property request failed; the tab then reads the
        // stored row by id.
        detailsBundle.putSerializable("property", property);
        detailsBundle.putInt("id", id);

        detailsFragment.setArguments(detailsBundle);
        // Each section tab gets its own bundle when one was built, otherwise the shared fallback
        // bundle.
        interiorFragment.setArguments(bundleHashMap.containsKey("interior") ? bundleHashMap.get("interior") : bundle);
        exteriorFragment.setArguments(bundleHashMap.containsKey("exterior") ? bundleHashMap.get("exterior") : bundle);
        garageFragment.setArguments(bundleHashMap.containsKey("garage") ? bundleHashMap.get("garage") : bundle);
        otherFragment.setArguments(bundleHashMap.containsKey("others") ? bundleHashMap.get("others") : bundle);
        listFragment.setArguments(bundleHashMap.containsKey("items") ? bundleHashMap.get("items") : bundle);

        // This order sets the tab indexes: 0 details, 1 exterior, 2 interior, 3 Misc_Mechanicals,
        // 4 Others, 5 Line Items, which the position extra refers to.
        adapter.addFragment(detailsFragment, "Property Details");
        adapter.addFragment(exteriorFragment, "Exterior");
        adapter.addFragment(interiorFragment, "Interior");
        adapter.addFragment(garageFragment, "Misc_Mechanicals");
        adapter.addFragment(otherFragment, "Others");
        adapter.addFragment(listFragment, "Line Items");
        viewPager.setAdapter(adapter);
        // An index past the last tab is clamped by the pager.
        viewPager.setCurrentItem(position);
        // Visibility is recomputed here from the stored paths, so offline, where no path is set,
        // all three PDF buttons are hidden.
        if (investorUrl != null) {
            btnInvestor.setVisibility(View.VISIBLE);
        } else {
            btnInvestor.setVisibility(View.GONE);
        }
        if (contractorUrl != null) {
            btnContractor.setVisibility(View.VISIBLE);
        } else {
            btnContractor.setVisibility(View.GONE);
        }
        if (sellerUrl != null) {
            btnSeller.setVisibility(View.VISIBLE);
        } else {
            btnSeller.setVisibility(View.GONE);
        }
    }

    private void setBundleHashMap(String bundleName, List<ViewProperty.Value> viewPropertyValue, List<Parameters.Value> parametersValue, String type) {
        // An existing bundle is extended, so a section keeps its property values under type while
        // gaining its definitions under the parameter type, or the reverse.
        if (bundleHashMap.containsKey(bundleName)) {
            Bundle bundle = bundleHashMap.get(bundleName);
            bundle.putInt("id", id);
            // Property values take priority; definitions are stored only when no property values
            // were passed, which is how the two loops of setPropertyBundle call it.
            bundle.putSerializable(type, (Serializable) (viewPropertyValue != null ? viewPropertyValue : parametersValue));
            bundleHashMap.remove(bundleName);
            bundleHashMap.put(bundleName, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putSerializable(type, (Serializable) (viewPropertyValue != null ? viewPropertyValue : parametersValue));
            bundleHashMap.put(bundleName, bundle);
        }
    }

    private List<ViewProperty.Value> getPropertyValueFromHashMap(String key) {
        // A missing section yields a new empty list, so summing loops need no null checks.
        return viewPropertyMap.containsKey(key) ? viewPropertyMap.get(key) : new ArrayList<>();
    }

    private void setPropertyBundle() {
        // property is null when its request failed; the parameter definitions are still merged.
        List<ViewProperty.Parameter> list = property != null ? property.getParameters() : null;
        // Maps each server section to a bundle key and argument key, and records its values for
        // the repair-value sums.
        if (list != null && list.size() > 0) {
            for (ViewProperty.Parameter parameter : list) {
                String bundleHashMapKey = null, bundleType = null;
                if (parameter.getName().equalsIgnoreCase("Fixed Parameters")) {
                    bundleHashMapKey = "fixed";
                    bundleType = "fixed";
                    viewPropertyMap.put("Fixed Parameters", parameter.getValues());
                } else if (parameter.getName().equalsIgnoreCase("Interior")) {
                    bundleHashMapKey = "interior";
                    bundleType = "interior";
                    viewPropertyMap.put("Interior", parameter.getValues());
                } else if (parameter.getName().equalsIgnoreCase("Exterior")) {
                    bundleHashMapKey = "exterior";
                    bundleType = "exterior";
                    viewPropertyMap.put("Exterior", parameter.getValues());
                } else if (parameter.getName().equalsIgnoreCase("Misc_Mechanicals")) {
                    bundleHashMapKey = "garage";
                    bundleType = "garage";
                    viewPropertyMap.put("Misc_Mechanicals", parameter.getValues());
                } else if (parameter.getName().equalsIgnoreCase("Others")){
                    bundleHashMapKey = "others";
                    bundleType = "others";
                    viewPropertyMap.put("Others", parameter.getValues());
                } else {
                    // Any section name other than the five listed is treated as line items; if
                    // several such sections exist, the last one's values replace the earlier ones
                    // in viewPropertyMap.
                    bundleHashMapKey = "items";
                    bundleType = "items";
                    viewPropertyMap.put("items", parameter.getValues());
                }
                // Only the property values are passed, so the section bundle stores them under the
                // plain type key, such as "interior".
                setBundleHashMap(bundleHashMapKey, parameter.getValues(), null, bundleType);
            }
        }
        // Adds the parameter definitions under keys with a Parameter suffix, such as
        // "interiorParameter", beside the property values in the same bundle.
        if (parameterList != null && parameterList.size() > 0) {
            for (Parameters.Parameter parameter : parameterList) {
                String bundleHashMapKey = null, bundleType = null;
                if (parameter.getName().equalsIgnoreCase("Fixed Parameters")) {
                    bundleHashMapKey = "fixed";
                    bundleType = "fixedParameter";
                } else if (parameter.getName().equalsIgnoreCase("Interior")) {
                    bundleHashMapKey = "interior";
                    bundleType = "interiorParameter";
                } else if (parameter.getName().equalsIgnoreCase("Exterior")) {
                    bundleHashMapKey = "exterior";
                    bundleType = "exteriorParameter";
                } else if (parameter.getName().equalsIgnoreCase("Misc_Mechanicals")) {
                    bundleHashMapKey = "garage";
                    bundleType = "garageParameter";
                } else if(parameter.getName().equalsIgnoreCase("Others")){
                    bundleHashMapKey = "others";
                    bundleType = "otherParameter";
                }
                // Names other than the five listed leave key and type null, so that entry lands
                // under a null key that setupViewPager never reads.
                setBundleHashMap(bundleHashMapKey, null, parameter.getValues(), bundleType);
            }
        }
    }

    /**
     * @param v - view
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        String url;
        // Each header button is handled by its view id; unlisted ids do nothing.
        switch (v.getId()) {
            case R.id.btn_update:
                // The dialog edits the loaded property, which is absent offline or after a failed
                // request.
                if (property == null) {
                    Toast.makeText(context, getResources().getString(Util.isNetworkAvailable(context) ? R.string.server_response_error : R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Roles are compared in lower case, so "Assistants" and "assistants" are treated
                // alike.
                if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                    // when user is assistants
                    Set<String> set = PrefHelper.getAssistantRoles();
                    List<String> roles = new ArrayList<>(set);
                    // Assistants may edit only with a VA_Full or VA_Property role; VA_Read alone
                    // allows the read screens below but not this dialog.
                    if ((roles.contains("VA_Full") || roles.contains("VA_Property"))) {
                        UpdatePropertyDialog itemDialog = new UpdatePropertyDialog("Modify Property Info", context, PropertyDetailsActivity.this);
                        ViewProperty.Model model = property.getModel();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        itemDialog.setArguments(bundle);
                        itemDialog.show(getFragmentManager(), UpdatePropertyDialog.class.getSimpleName());
                    } else {
                        Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ViewProperty.Model model = property.getModel();
                    // createdAt is in seconds and is scaled to milliseconds for Date.
                    Date d1 = new Date(model.getCreatedAt() * 1000L);
                    Date d2 = Calendar.getInstance().getTime();
                    // hours elapsed since the property was created
                    long diffHours = (d2.getTime() - d1.getTime()) / (60 * 60 * 1000);
                    Log.d(TAG, "value : " + d1.toString() + "," + d2.toString() + "," + diffHours);
                    if (PrefHelper.getUserRole().toLowerCase().equals("trial") || PrefHelper.getUserRole().toLowerCase().equals("base") || PrefHelper.getUserRole().toLowerCase().equals("middle")) {
                        // Integer division truncates, so 4 hours 59 minutes counts as 4 and still
                        // allows editing, while 5 hours or more shows the update alert.
                        if (diffHours <= 4) {
                            UpdatePropertyDialog itemDialog = new UpdatePropertyDialog("Modify Property Info", context, PropertyDetailsActivity.this);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            itemDialog.setArguments(bundle);
                            itemDialog.show(getFragmentManager(), UpdatePropertyDialog.class.getSimpleName());
                        } else {
                            Util.showUpdateAlert(context, null);
                        }
                    } else {
                        // Roles other than assistants, trial, base and middle may edit at any
                        // time.
                        UpdatePropertyDialog itemDialog = new UpdatePropertyDialog("Modify Property Info", context, PropertyDetailsActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        itemDialog.setArguments(bundle);
                        itemDialog.show(getFragmentManager(), UpdatePropertyDialog.class.getSimpleName());
                    }


                }
                break;
            case R.id.btn_seller:
                // The PDF path is joined to a base URL read from the rehab.pdf.url system
                // property, or a built-in default when that property is unset.
                url = System.getProperty("rehab.pdf.url", "https://www.renovation-app.example/") + sellerUrl;
                intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);

                break;
            case R.id.btn_investor:
                url = System.getProperty("rehab.pdf.url", "https://www.renovation-app.example/") + investorUrl;
                intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            case R.id.btn_contractor:
                url = System.getProperty("rehab.pdf.url", "https://www.renovation-app.example/") + contractorUrl;
                intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            case R.id.tv_sns_parameter:
                if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                    // when user is assistants
                    Set<String> set = PrefHelper.getAssistantRoles();
                    List<String> roles = new ArrayList<>(set);
                    // Read screens accept VA_Read in addition to the two editing roles.
                    if ((roles.contains("VA_Full") || roles.contains("VA_Property") || roles.contains("VA_Read"))) {
                        intent = new Intent(this, SNSParameterActivity.class);
                        intent.putExtra("id", id);
                        // Passes the misc amount last set by setEstimate or updateEstimate.
                        intent.putExtra("misc", miscAmt);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    intent = new Intent(this, SNSParameterActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("misc", miscAmt);
                    startActivity(intent);
                }
                break;
            // The PDF button opens the same offer calculation screen as the offer button, with the
            // same role checks.
            case R.id.tv_pdf:
                if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                    // when user is assistants
                    Set<String> set = PrefHelper.getAssistantRoles();
                    List<String> roles = new ArrayList<>(set);
                    if ((roles.contains("VA_Full") || roles.contains("VA_Property") || roles.contains("VA_Read"))) {
                        intent = new Intent(this, OfferCalculation.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    intent = new Intent(this, OfferCalculation.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
            case R.id.tv_offer:
                if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                    // when user is assistants
                    Set<String> set = PrefHelper.getAssistantRoles();
                    List<String> roles = new ArrayList<>(set);
                    if ((roles.contains("VA_Full") || roles.contains("VA_Property") || roles.contains("VA_Read"))) {
                        intent = new Intent(this, OfferCalculation.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    intent = new Intent(this, OfferCalculation.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Fetches the mortgage for this property and keeps its balance and monthly payment in the
     * local database.
     */
    private void initMortgage() {
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<MortgageView> call = service.displayMortgage(authToken, String.valueOf(id));
        call.enqueue(new Callback<MortgageView>() {
            @Override
            public void onResponse(Response<MortgageView> response) {
                if (response.isSuccess()) {
                    MortgageView mortgageView = response.body();
                    // A null body is ignored without a message.
                    if (mortgageView != null) {
                        if (mortgageView.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            MortgageView.Model model = mortgageView.getModel();
                            // Balance and payment arrive as strings and are passed on unchanged.
                            saveMortgage(model.getMortgageBalance(), model.getMonthlyPayment());
                        } else {
                            // A non-success code only dismisses the progress dialog, which the
                            // parameters callback has already dismissed.
                            dismissProgressDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void saveMortgage(String balance, String pay) {
        try {
            // An existing row is updated with the raw strings, while a new row gets values parsed
            // to doubles.
            Mortgage storedMortgage = database.mortgageDao().getMortgageById(id);
            if (storedMortgage != null) {
                database.mortgageDao().updateMortgage(balance, pay, id);
            } else {
                try {
                    // The mortgage row uses the property id as its own id, so there is one
                    // mortgage per property.
                    Mortgage mortgage = new Mortgage();
                    mortgage.setId(id);
                    mortgage.setBalance(Util.getDoubleValue(balance));
                    mortgage.setPayment(Util.getDoubleValue(pay));
                    database.mortgageDao().insertAll(mortgage);
                } catch (Exception e) {
                    Log.d(TAG, "Exception :" + e.getMessage());
                }
            }
        } catch (Exception e) {
            // Outer failures, such as in the lookup or update, are logged under the tag "error"
            // with a stack trace.
            Log.d("error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * onDialogClose
     */
    @Override
    public void onDialogClose() {
        // Restarting with the original intent reloads everything from scratch and reopens the tab
        // given by its position extra, not the tab the user was on.
        Intent i = getIntent();
        finish();
        startActivity(i);
    }

    /**
     * @param rv    - estimate of the changed item (not used)
     * @param model - changed item
     * @param type  - name (interior, exterior, garage, others)
     */
    @SuppressLint("DefaultLocale")
    public void updateEstimate(Double rv, CalRv.Model model, String type) {
        // The type must be interior, exterior, garage or others; any other type changes no value
        // but the repair value is still recomputed and saved.
        if (type.equalsIgnoreCase("interior")) {
            for (ViewProperty.Value value : getPropertyValueFromHashMap("Interior")) {
                // Items are matched by parameter id, and only the first match is updated because
                // of the break.
                if (model.getParamId().intValue() == value.getParamId().intValue()) {
                    value.setUnit(model.getUnit());
                    value.setRv(String.valueOf(model.getRv()));
                    value.setStatus(String.valueOf(model.getStatus()));
                    value.setOrderBy(model.getOrderBy());
                    // The changed item's unit, rv, status and order are copied into the stored
                    // section list, so the sum below includes the new rv.
                    break;
                }
            }

        } else if (type.equalsIgnoreCase("exterior")) {
            for (ViewProperty.Value value : getPropertyValueFromHashMap("Exterior")) {
                if (model.getParamId().intValue() == value.getParamId().intValue()) {
                    value.setUnit(model.getUnit());
                    value.setRv(String.valueOf(model.getRv()));
                    value.setStatus(String.valueOf(model.getStatus()));
                    value.setOrderBy(model.getOrderBy());
                    break;
                }
            }
        } else if (type.equalsIgnoreCase("garage")) {
            for (ViewProperty.Value value : getPropertyValueFromHashMap("Misc_Mechanicals")) {
                if (model.getParamId().intValue() == value.getParamId().intValue()) {
                    value.setUnit(model.getUnit());
                    value.setRv(String.valueOf(model.getRv()));
                    value.setStatus(String.valueOf(model.getStatus()));
                    value.setOrderBy(model.getOrderBy());
                    break;
                }
            }
        } else if(type.equalsIgnoreCase("others")){
            for (ViewProperty.Value value : getPropertyValueFromHashMap("Others")) {
                if (model.getParamId().intValue() == value.getParamId().intValue()) {
                    value.setUnit(model.getUnit());
                    value.setRv(String.valueOf(model.getRv()));
                    value.setStatus(String.valueOf(model.getStatus()));
                    value.setOrderBy(model.getOrderBy());
                    break;
                }
            }
        }

        // recompute the repair value from all sections
        double amount = 0;
        // The sum starts from a local zero here, then adds the rv of every section just as
        // setEstimate does.
        for (ViewProperty.Value value : getPropertyValueFromHashMap("Fixed Parameters")) {
            if (value.getRv() != null)
                amount += Util.getDoubleValue(value.getRv());
        }
        for (ViewProperty.Value value : getPropertyValueFromHashMap("Interior")) {
            if (value.getRv() != null)
                amount += Util.getDoubleValue(value.getRv());
        }
        for (ViewProperty.Value value : getPropertyValueFromHashMap("Exterior")) {
            if (value.getRv() != null)
                amount += Util.getDoubleValue(value.getRv());
        }
        for (ViewProperty.Value value : getPropertyValueFromHashMap("Misc_Mechanicals")) {
            if (value.getRv() != null)
                amount += Util.getDoubleValue(value.getRv());
        }
        for (ViewProperty.Value value : getPropertyValueFromHashMap("Others")) {
            if (value.getRv() != null)
                amount += Util.getDoubleValue(value.getRv());
        }
        for (ViewProperty.Value value : getPropertyValueFromHashMap("items")) {
            if (value.getRv() != null)
                amount += Util.getDoubleValue(value.getRv());
        }

        // With a sum of 8,000 and miscItemValue 5, RV is 8,400 and miscAmt is 400.
        double RV = amount * (1.0 + (miscItemValue / 100));
        tvRepairValue.setText("US$ " + String.format("%,.2f", RV));
        miscAmt = amount * (miscItemValue / 100);
        tvMiscLabel.setText("Misc Item (" + miscItemValue + "%)");
        tvMiscValue.setText("US$ " + String.format("%,.2f", miscAmt));
        // Only the rv column of the stored row changes; unlike setEstimate this call is not inside
        // a try, so a database failure propagates to the caller.
        database.propertyDao().updateRv(String.valueOf(RV), id);
    }

    /**
     * Handle menu item selection
     *
     * @param item - Menu Item
     * @return boolean value
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens the add-line-item dialog for this property, passing the property id under
            // "item_id".
            case R.id.mnu_line_item:
                AddLineItem itemDialog = new AddLineItem("Add Line Item", PropertyDetailsActivity.this, context);
                Bundle bundle = new Bundle();
                bundle.putInt("item_id", id);
                itemDialog.setArguments(bundle);
                itemDialog.show(getFragmentManager(), AddLineItem.class.getSimpleName());
                break;
        }
        // The base class result is returned after handling, so it also sees every item, including
        // the line-item one.
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in two parallel lists filled together by addFragment, so
         * the same index gives a tab's fragment and its title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * The pager asks for each position from 0 to getCount minus 1, and each position returns
         * the fragment added in that order.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab labels shown by the TabLayout linked to this pager.
            return mFragmentTitleList.get(position);
        }
    }

}
