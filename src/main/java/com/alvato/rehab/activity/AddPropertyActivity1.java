/*
 * Collects a property's owner, street, city, zipcode and state, looks the address up on a remote
 * property web service, and moves the user on to a comparables screen or a manual-entry screen.
 * The Find button validates the form and calls loadData, whose XML reply is turned into JSON; the
 * match's details go to ComparableActivity, and an OK result from it closes this screen too. If
 * the lookup fails, the Create button appears and hands the typed values to CreatePropertyActivity
 * instead. The search button fetches comparables for the stored zpid into a RecyclerView, setArv
 * receives the resulting average, and Save posts it with the rehab cost. The spinner sets
 * countryId and countryCode, loadData sets zpid and setArv sets arvzpid, and later steps read
 * these shared fields.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.CompAdapter;
import com.alvato.rehab.adapter.SimpleListAdapter;
import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.CreateProperty;
import com.alvato.rehab.beans.DeepCompList;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.beans.StateRes;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.listener.CalculateARV;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import gr.caltalor.michaelprimez.searchablespinner.SearchableSpinner;
import gr.caltalor.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.caltalor.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Handles its own button clicks and field focus changes, and receives the ARV average through the
 * CalculateARV callback setArv.
 */
public class AddPropertyActivity1 extends PropertyActivity implements View.OnClickListener, View.OnFocusChangeListener, CalculateARV{
    private static final String TAG = AddPropertyActivity1.class.getSimpleName();

    private TextInputLayout llAddress, llCity, llZipcode, llOwner;
    private SearchableSpinner mSearchableSpinner;
    /**
     * Spinner labels in the form "Name (CODE)"; the same list object is given to the adapter, so
     * labels appended later show up in it.
     */
    private final ArrayList<String> mStrings = new ArrayList<>();
    private SimpleListAdapter mSimpleListAdapter;
    private EditText etAddress, etCity, etZipcode, etOwner, etArvAverage, etRehabCost;
    private ImageButton btnSearch;
    private LinearLayout layout1, layout2, layout3, layout4, layout;
    private TextView tvGone, tvNo, tvBath, tvBed, tvArv, tvStreet, tvState, tvCity, tvZipcode, tvLat, tvLong;
    private AppDatabase database;
    private RecyclerView view;
    private LinearLayoutManager layoutManager;
    private Context context;
    private Button btnFind, btnCreate, btnSave;
    /**
     * address is the trimmed street taken when Find is pressed; countryCode stays null until a
     * state is picked, which blocks the lookup; zpid is set from a lookup reply and used by
     * deepCompare and the save request.
     */
    private String address, countryCode, zpid;
    /**
     * Stays 0 until a state is selected; it is passed to the next screens and sent as the state id
     * on save.
     */
    private int countryId;
    /**
     * Request code for ComparableActivity; onActivityResult looks only at the result code.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Maps the chosen label back to a state id and code through the local database, for use by the
     * lookup and the save request.
     */
    private OnItemSelectedListener mOnItemSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(View view, int position, long id) {
            try {
                // Items look like "Name (CODE)": drop the last word to get the state name
                String data = mSimpleListAdapter.getItem(position).toString();
                // Example: "New York (NY)" splits into "New", "York", "(NY)"; the loop joins all
                // but the last with a trailing space, giving "New York ", and the substring below
                // trims it to "New York".
                String substr = "";
                if (data != null) {
                    String[] dt = data.split(" ");
                    for (int i = 0; i < dt.length - 1; i++) {
                        substr = substr + dt[i] + ' ';
                    }
                }
                // A one-word label leaves substr empty, so nothing is looked up and the earlier
                // state id and code stay in place.
                if (substr.length() > 0) {
                    countryId = database.stateDao().getStateId(substr.substring(0, substr.length() - 1));
                    countryCode = database.stateDao().getStateCode(substr.substring(0, substr.length() - 1));
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception : " + e.getMessage());
            }

        }

        @Override
        public void onNothingSelected() {
            Toast.makeText(AddPropertyActivity1.this, "Nothing Selected", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * States cached by StateRes; when empty, initStates asks for a load and calls itself again
     * once the load succeeds.
     */
    private List<StateRes.State> stateList;
    /**
     * Comparables from the latest deepCompare; cleared at the start of each request and handed to
     * the adapter when the reply is parsed.
     */
    private List<DeepCompList> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_add);
        setMenuType(MenuType.PROPERTY);
        init();
    }

    /**
     * Order matters: views must exist before initMembers configures the RecyclerView, initStates
     * needs the context set in initMembers, and listeners are attached last.
     */
    private void init() {
        setToolbarWithBackArrow("Add Property");
        initViews();
        initMembers();
        initStates();
        initListener();
    }

    private void loadData() {
        showProgressDialog(mActivity, "");
        // The street typed by the user is read from the address field, which onClick sets just
        // before calling loadData.
        String city = etCity.getText().toString().trim();
        RestClient.GitApiInterface service = RestClient.getClient();
        String url = null;
        try {
            // Street, city and state code are each URL-encoded, and %2C is an encoded comma, so
            // city "Austin" with code "TX" gives citystatezip=Austin%2CTX. The base URL can be
            // replaced through the rehab.property.url system property.
            url = System.getProperty("rehab.property.url", "http://www.zillow.com/webservice") + "/GetDeepSearchResults.htm?zws-id=YOUR_ZWS_ID&address=" + URLEncoder.encode(address, "UTF-8") + "&citystatezip=" + URLEncoder.encode(city, "UTF-8") + "%2C" + URLEncoder.encode(countryCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Call<String> call = service.propertyData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                // Every value starts as null, so optional fields missing from the reply are passed
                // on as null extras.
                JSONObject search = null, resp = null, result1 = null, result2 = null, lastSoldPrice = null, address = null, zestimate = null, zestimateAmount = null;
                String year = null, area = null, price = null, arv = null, bath = null, bed = null;
                // The dialog is closed before any branch, so every outcome of the response clears
                // it.
                dismissProgressDialog();
                if (response.isSuccess()) {
                    try {
                        // org.json keeps namespaced XML names as "prefix:name" keys, and an
                        // element that has attributes as well as text keeps its text under
                        // "content", which is why price and ARV are read from that key.
                        JSONObject jsonObj = XML.toJSONObject(response.body().toString());
                        search = jsonObj.getJSONObject("SearchResults:searchresults");
                        if (search != null) {
                            resp = search.getJSONObject("response");
                        }
                        if (resp != null) {
                            result1 = resp.getJSONObject("results");
                        }
                        if (result1 != null) {
                            // optJSONObject returns null instead of throwing when "result" is an
                            // array of several matches, which sends control to the else branch.
                            result2 = result1.optJSONObject("result");
                        }
                        if(result2 != null){
                            // Kept in the field so a later comparables search and the save request
                            // can use it.
                            zpid = result2.getString("zpid");
                            if(result2.has("yearBuilt")){
                                year = result2.getString("yearBuilt");
                            }
                            if(result2.has("lastSoldPrice")){
                                lastSoldPrice = result2.getJSONObject("lastSoldPrice");
                            }
                            // Address and zestimate are required: getJSONObject throws
                            // JSONException when they are missing, which leads to the manual-entry
                            // fallback below.
                            address = result2.getJSONObject("address");
                            if(result2.has("bathrooms")){
                                bath = result2.getString("bathrooms");
                            }
                            if(result2.has("bedrooms")){
                                bed = result2.getString("bedrooms");
                            }
                            if(result2.has("finishedSqFt")){
                                area = result2.getString("finishedSqFt");
                            }
                            zestimate = result2.getJSONObject("zestimate");
                        }else if(result1 != null){
                            // Several matches: use the first one. Results holding no result throw
                            // here and fall back to manual entry.
                            JSONArray jsonArray = result1.getJSONArray("result");
                            if(jsonArray != null && jsonArray.length()>0){
                                result2 = jsonArray.getJSONObject(0);
                                if(result2 != null) {
                                    zpid = result2.getString("zpid");
                                    if(result2.has("yearBuilt")){
                                        year = result2.getString("yearBuilt");
                                    }
                                    if(result2.has("lastSoldPrice")){
                                        lastSoldPrice = result2.getJSONObject("lastSoldPrice");
                                    }
                                    address = result2.getJSONObject("address");
                                    if(result2.has("bathrooms")){
                                        bath = result2.getString("bathrooms");
                                    }
                                    if(result2.has("bedrooms")){
                                        bed = result2.getString("bedrooms");
                                    }
                                    if(result2.has("finishedSqFt")){
                                        area = result2.getString("finishedSqFt");
                                    }
                                    zestimate = result2.getJSONObject("zestimate");
                                }
                            }
                        }
                        // All six address fields are read after both branches and are required; a
                        // missing one throws JSONException.
                        String streetAddress = address.getString("street");
                        String city = address.getString("city");
                        String state = address.getString("state");
                        String zipcode = address.getString("zipcode");
                        String latitude = address.getString("latitude");
                        String longitude = address.getString("longitude");
                        // Sale price and estimate are optional and stay null when the reply lacks
                        // them.
                        if (lastSoldPrice != null) {
                            price = lastSoldPrice.getString("content");
                        }
                        if (zestimate != null) {
                            zestimateAmount = zestimate.getJSONObject("amount");
                        }
                        if (zestimateAmount != null) {
                            if (zestimateAmount.has("content")) {
                                arv = zestimateAmount.getString("content");
                            }
                        }
                        // Sends both the service's parsed address and the raw typed values, plus
                        // countryId and owner name, so the next screen has both. It is started for
                        // a result so that an OK result also closes this screen.
                        Intent intent = new Intent(AddPropertyActivity1.this, ComparableActivity.class);
                        intent.putExtra("zpid", zpid);
                        intent.putExtra("street", streetAddress);
                        intent.putExtra("city", city);
                        intent.putExtra("state", state);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("zipcode", zipcode);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("price", price);
                        intent.putExtra("bathrooms", bath);
                        intent.putExtra("bedrooms", bed);
                        intent.putExtra("area", area);
                        intent.putExtra("estimate", arv);
                        intent.putExtra("etAddress", etAddress.getText().toString().trim());
                        intent.putExtra("etCity", etCity.getText().toString().trim());
                        intent.putExtra("etZipcode", etZipcode.getText().toString().trim());
                        intent.putExtra("countryId", countryId);
                        intent.putExtra("name", etOwner.getText().toString().trim());
                        intent.putExtra("year", year);
                        startActivityForResult(intent, REQUEST_CODE);
                    } catch (JSONException e) {
                        btnCreate.setVisibility(View.VISIBLE);
                        layout3.setVisibility(View.GONE);
                        try {
                            if (search != null) {
                                // The service reports its errors as searchresults.message.text,
                                // which is shown to the user when present.
                                JSONObject error = search.getJSONObject("message");
                                Toast.makeText(context, error.getString("text"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                } else {
                    btnCreate.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.GONE);
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                btnCreate.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        mSearchableSpinner = (SearchableSpinner) findViewById(R.id.sp_state);
        etAddress = (EditText) findViewById(R.id.address);
        etCity = (EditText) findViewById(R.id.city);
        etZipcode = (EditText) findViewById(R.id.zipcode);
        etOwner = (EditText) findViewById(R.id.owner);
        btnFind = (Button) findViewById(R.id.btn_find_property);
        llAddress = (TextInputLayout) findViewById(R.id.ll_address);
        llCity = (TextInputLayout) findViewById(R.id.ll_city);
        llZipcode = (TextInputLayout) findViewById(R.id.ll_zipcode);
        tvNo = (TextView) findViewById(R.id.count);
        tvBath = (TextView) findViewById(R.id.bath);
        tvBed = (TextView) findViewById(R.id.bed);
        tvArv = (TextView) findViewById(R.id.arv);
        btnSearch = (ImageButton) findViewById(R.id.btn_search);
        layout1 = (LinearLayout) findViewById(R.id.table1);
        layout2 = (LinearLayout) findViewById(R.id.table2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        view = (RecyclerView) findViewById(R.id.recycler_view);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        tvStreet = (TextView) findViewById(R.id.street);
        tvState = (TextView) findViewById(R.id.state);
        tvCity = (TextView) findViewById(R.id.add_city);
        tvZipcode = (TextView) findViewById(R.id.add_zipcode);
        tvLat = (TextView) findViewById(R.id.lat);
        tvLong = (TextView) findViewById(R.id.longi);
        etArvAverage = (EditText) findViewById(R.id.arv_average);
        btnCreate = (Button) findViewById(R.id.btn_add_property);
        btnSave = (Button) findViewById(R.id.btn_save);
        etRehabCost = (EditText) findViewById(R.id.calculated_arv);
        layout = (LinearLayout) findViewById(R.id.layout);
        llOwner = (TextInputLayout) findViewById(R.id.ll_owner);
    }

    /**
     * The layout manager is kept so deepCompare can attach it; disabling nested scrolling lets the
     * list scroll with its enclosing layout.
     */
    private void initMembers() {
        context = this;
        database = AppDatabase.getAppDatabase(context);
        layoutManager = new LinearLayoutManager(context);
        view.setNestedScrollingEnabled(false);
    }

    /**
     * The three text fields get focus listeners so that moving into any of them closes the
     * spinner's search box.
     */
    private void initListener() {
        btnFind.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        etAddress.setOnFocusChangeListener(this);
        etCity.setOnFocusChangeListener(this);
        etZipcode.setOnFocusChangeListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Uses cached states if present; otherwise it requests a load and builds an adapter over the
     * still-empty labels, and the success callback re-enters this method, appends the labels and
     * installs a new adapter.
     */
    private void initStates() {

        stateList = StateRes.getStatesList();

        if (stateList != null && stateList.size() > 0) {
            for (StateRes.State obj : stateList) {
                mStrings.add(obj.getName() + " (" + obj.getCountryCode() + ")");
            }
        } else {

            StateRes.initStates(new Plans.PlansListener() {

                @Override
                public void success() {
                    stateList = StateRes.getStatesList();
                    // Re-entry happens only when the load produced states, so an empty load does
                    // not call initStates again.
                    if (stateList != null && stateList.size() > 0) {
                        initStates();
                    }
                }
            });

        }

        mSimpleListAdapter = new SimpleListAdapter(context, mStrings);
        mSearchableSpinner.setAdapter(mSimpleListAdapter);
        mSearchableSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
        mSearchableSpinner.setStatusListener(new IStatusListener() {
            @Override
            public void spinnerIsOpening() {
                // Focus is moved to the spinner first so getCurrentFocus has a window whose token
                // can be used to hide the keyboard.
                mSearchableSpinner.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

            @Override
            public void spinnerIsClosing() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Without a network connection no button does anything except show the no-network toast.
        if (!Util.isNetworkAvailable(this)) {
            com.alvato.rehab.appl.PropertyApplication.toast(R.string.error_no_network);
        } else {
            switch (v.getId()) {
                case R.id.btn_find_property:
                    Util.hideKeyboard(this);
                    // Stored in the field before validation because loadData reads it from there.
                    address = etAddress.getText().toString().trim();
                    // Checks run in order owner, address, city, state; the first failing one sets
                    // its error and stops, and a later failure clears some earlier errors.
                    if (!Util.validateText(etOwner.getText().toString().trim())) {
                        llOwner.setError(getString(R.string.owner_validation));
                    } else if (!Util.validateText(address)) {
                        llOwner.setErrorEnabled(false);
                        llAddress.setError(getString(R.string.address_validation));
                    } else if (!Util.validateText(etCity.getText().toString().trim())) {
                        llCity.setError(getString(R.string.city_validation));
                        llAddress.setErrorEnabled(false);
                    } else if (countryCode == null) {
                        llOwner.setErrorEnabled(false);
                        llAddress.setErrorEnabled(false);
                        llCity.setErrorEnabled(false);
                        Toast.makeText(context, "Please select the state", Toast.LENGTH_SHORT).show();
                    } else {
                        loadData();
                    }
                    break;
                // Manual-entry path: passes the typed values and countryId to
                // CreatePropertyActivity and closes this screen.
                case R.id.btn_add_property:
                    Intent intent = new Intent(context, CreatePropertyActivity.class);
                    intent.putExtra("owner_name", etOwner.getText().toString().trim());
                    intent.putExtra("address", etAddress.getText().toString().trim());
                    intent.putExtra("city", etCity.getText().toString().trim());
                    intent.putExtra("zipcode", etZipcode.getText().toString().trim());
                    intent.putExtra("countryId", countryId);
                    startActivity(intent);
                    finish();
                    break;
                // Relies on zpid left in the field by an earlier successful lookup.
                case R.id.btn_search:
                    deepCompare();
                    break;
                case R.id.btn_save:
                    sendPropertyToServer();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests up to ten comparables (count=10) for the current zpid and shows them in the
     * RecyclerView.
     */
    private void deepCompare() {
        if (list != null)
            list.clear();
        showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String url = System.getProperty("rehab.property.url", "http://www.zillow.com/webservice") + "/GetDeepComps.htm?zws-id=YOUR_ZWS_ID&zpid=" + zpid + "&count=10";
        Call<String> call = service.propertyData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObj = XML.toJSONObject(response.body().toString());
                        // The reply must follow the path Comps:comps, response, properties,
                        // comparables, comp; a missing level throws JSONException, which is only
                        // logged.
                        JSONObject comps = jsonObj.getJSONObject("Comps:comps");
                        JSONObject responseObject = comps.getJSONObject("response");
                        JSONObject properties = responseObject.getJSONObject("properties");
                        JSONObject comparables = properties.getJSONObject("comparables");
                        JSONArray array = comparables.getJSONArray("comp");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject compObject = array.getJSONObject(i);
                            // Each comparable starts unchecked and keeps its raw JSON object.
                            DeepCompList deepCompList = new DeepCompList();
                            deepCompList.setChecked(false);
                            deepCompList.setJsonObject(compObject);
                            list.add(deepCompList);
                        }
                        // A new adapter is built for each reply and given this activity, which
                        // implements CalculateARV.
                        CompAdapter adapter = new CompAdapter(context, AddPropertyActivity1.this, null);
                        view.setLayoutManager(layoutManager);
                        view.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                        adapter.setList(list);
                        view.setAdapter(adapter);
                        // layout4 is shown only after the reply has been parsed.
                        layout4.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        Log.d(TAG, "Exception : " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                Log.d(TAG, "Failure : " + t.getMessage());
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.address:
                if (hasFocus) {
                    hideSpinner();
                }
                break;
            case R.id.city:
                if (hasFocus) {
                    hideSpinner();
                }
                break;
            case R.id.zipcode:
                if (hasFocus) {
                    hideSpinner();
                }
                break;
            default:
                break;
        }

    }

    private void hideSpinner() {
        mSearchableSpinner.hideEdit();
    }

    /**
     * Zpids reported through setArv alongside the average; null until setArv is called, and sent
     * with the save request.
     */
    private List<String> arvzpid;
    @Override
    public void setArv(long arv, List<String> arvzpid) {
        etArvAverage.setText(String.valueOf(arv));
        this.arvzpid = arvzpid;
    }

    /**
     * Returns the current field text, so a value edited by hand after setArv is what callers get.
     */
    public String getArv(){
        return etArvAverage.getText().toString().trim();
    }

    /**
     * Reads all fields at the moment Save is pressed; fields this screen does not collect are sent
     * as empty strings, and the state id is countryId as text, "0" if no state was chosen.
     */
    private void sendPropertyToServer(){

        String address = etAddress.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String zipcode = etZipcode.getText().toString().trim();
        String arv = etArvAverage.getText().toString().trim();
        String rehabCost = etRehabCost.getText().toString().trim();
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        // The stored access token is turned into the authorization header value for the request.
        String token = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        PropertyRequest request = new PropertyRequest();
        request.setZpid(zpid);
        request.setAddress(address);
        request.setCity(city);
        request.setStateId(String.valueOf(countryId));
        request.setZipcode(zipcode);
        request.setArv(arv);
        request.setRehabCost(rehabCost);
        request.setLocation("");
        request.setBathrooms("");
        request.setBedrooms("");
        request.setFinishedSqft("");
        request.setTotalSqft("");
        request.setName("");
        request.setRooms("");
        request.setArvzpid(arvzpid);
        Call<CreateProperty> call = service.createProperty(token, request);
        call.enqueue(new Callback<CreateProperty>() {
            @Override
            public void onResponse(Response<CreateProperty> response) {
                dismissProgressDialog();
                if(response.isSuccess()){
                    CreateProperty property = response.body();
                    if(property!=null) {
                        // The code is compared case-insensitively with the success string
                        // resource; both branches show the server's message, but only success
                        // closes the screen.
                        if ((property.getCode()).equalsIgnoreCase(getResources().getString(R.string.success))) {
                            Toast.makeText(context, property.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, property.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:"+t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
