/*
 * Looks up a property by street, city and state, lists comparable sales for it, and saves the
 * property with an ARV to the app's server. The state spinner is filled from the local database,
 * and choosing a row sets the state id and code that the lookup and the save both need. Find calls
 * loadData, which turns the service's XML reply into JSON, stores the property id and shows its
 * details, or offers the separate create screen when no result can be read. The search button
 * calls deepCompare, which uses that stored id to list up to ten comps. Save posts the form fields
 * together with the values gathered by those earlier steps.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.CompAdapter;
import com.alvato.rehab.adapter.SimpleListAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.CreateProperty;
import com.alvato.rehab.beans.DeepCompList;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.beans.StateRes;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.State;
import com.alvato.rehab.listener.CalculateARV;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import gr.caltalor.michaelprimez.searchablespinner.SearchableSpinner;
import gr.caltalor.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.caltalor.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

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
 * Implements CalculateARV, so its setArv can receive an ARV figure together with the ids it was
 * based on.
 */
public class AddPropertyActivity extends PropertyActivity implements View.OnClickListener, View.OnFocusChangeListener, CalculateARV {
    private static final String TAG = AddPropertyActivity.class.getSimpleName();
    private Context context;
    private ImageButton btnSearch;
    private Button btnFind;
    private Button btnCreate;
    private Button btnSave;
    private TextView tvNo;
    private TextView tvBath;
    private TextView tvBed;
    private TextView tvArv;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private RecyclerView view;
    private TextView tvStreet;
    private TextView tvCity;
    private TextView tvState;
    private TextView tvLat;
    private TextView tvLong;
    private TextView tvZipcode;
    private EditText etAddress;
    private EditText etCity;
    private EditText etZipcode;
    private EditText etArvAverage;
    private EditText etRehabCost;
    private TextInputLayout llAddress;
    private TextInputLayout llCity;
    private TextInputLayout llZipcode;
    /**
     * Property id parsed by loadData; deepCompare puts it in its URL and the save request carries
     * it.
     */
    private String zpid;
    /**
     * address is read from the form in onClick just before loadData uses it; countryCode stays
     * null until a state row is selected, and Find refuses to run while it is null.
     */
    private String address, countryCode;
    private AppDatabase database;
    /**
     * State id looked up from the selected row; the save request sends it as the state id.
     */
    private int countryId;
    private LinearLayoutManager layoutManager;
    private SearchableSpinner mSearchableSpinner;
    private List<StateRes.State> stateList;
    private SimpleListAdapter mSimpleListAdapter;
    /**
     * Spinner rows in the form "Name (code)"; the selection listener depends on this format to get
     * the name back.
     */
    private final ArrayList<String> mStrings = new ArrayList<>();
    /**
     * Comps for the current property; the same list object is cleared and refilled on each
     * deepCompare.
     */
    private List<DeepCompList> list = new ArrayList<>();
    /**
     * Ids passed in through setArv; null until setArv runs, and sent with the save request as they
     * stand.
     */
    private List<String> arvzpid;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_add);
        setMenuType(MenuType.PROPERTY);
        init();
    }


    /**
     * Order matters: initMembers needs the RecyclerView found by initViews, and initStates needs
     * the database opened by initMembers and the spinner found by initViews.
     */
    private void init() {
        setToolbarWithBackArrow("Add Property");
        initViews();
        initMembers();
        initStates();
        initListener();
    }

    /**
     * Queries the deep search service for one address and fills the detail views from the first
     * result.
     */
    private void loadData() {
        showProgressDialog(mActivity, "");
        // The comps, their ARV and Save belong to the previous lookup; they show again once
        // deepCompare lists the comps of the property found now.
        layout4.setVisibility(View.GONE);
        // Read before the request starts; inside the callback a separate city parsed from the
        // reply shadows this one.
        final String city = etCity.getText().toString().trim();
        RestClient.GitApiInterface service = RestClient.getClient();
        // The base URL can be replaced through a system property. The city, an encoded comma and
        // the state code form one parameter, e.g. city "Austin" with code "TX" gives
        // citystatezip=Austin%2CTX.
        String url = System.getProperty("rehab.property.url", "http://www.zillow.com/webservice") + "/GetDeepSearchResults.htm?zws-id=YOUR_ZWS_ID&address=" + address + "&citystatezip=" + city + "%2C" + countryCode;
        Call<String> call = service.propertyData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                dismissProgressDialog();
                JSONObject searchResults = null;
                if (response.isSuccess()) {
                    try {
                        // The XML reply becomes nested JSON whose keys keep their namespace
                        // prefixes, hence "SearchResults:searchresults". Each getJSONObject throws
                        // JSONException when its element is missing, which jumps to the fallback
                        // below.
                        JSONObject jsonObj = XML.toJSONObject(response.body().toString());
                        searchResults = jsonObj.getJSONObject("SearchResults:searchresults");
                        JSONObject responseObject = searchResults.getJSONObject("response");
                        JSONObject results = responseObject.getJSONObject("results");
                        JSONObject result = results.getJSONObject("result");
                        // zpid is stored before the remaining fields are read, so it keeps the new
                        // value even when a later field is missing and the catch runs.
                        zpid = result.getString("zpid");
                        JSONObject addressObject = result.getJSONObject("address");
                        String street = addressObject.getString("street");
                        String city = addressObject.getString("city");
                        String state = addressObject.getString("state");
                        String zipcode = addressObject.getString("zipcode");
                        String latitude = addressObject.getString("latitude");
                        String longitude = addressObject.getString("longitude");

                        // lastSoldPrice carries attributes, so its text comes out under "content".
                        // That price is shown in the ARV field; a property never sold has none.
                        JSONObject lastSoldPrice = result.optJSONObject("lastSoldPrice");

                        String content = lastSoldPrice != null ? lastSoldPrice.getString("content") : "";
                        // getString throws when either count is absent, so a result lacking
                        // bathrooms or bedrooms is handled like a failed lookup.
                        String bathrooms = result.getString("bathrooms");
                        String bedrooms = result.getString("bedrooms");
                        tvBath.setText(bathrooms);
                        tvBed.setText(bedrooms);
                        tvArv.setText(content);
                        tvLong.setText(longitude);
                        tvLat.setText(latitude);
                        tvZipcode.setText(zipcode);
                        tvState.setText(state);
                        tvCity.setText(city);
                        tvStreet.setText(street);
                        // The details block becomes visible only after every field above was read
                        // without error.
                        layout3.setVisibility(View.VISIBLE);
                        Log.d(TAG, "JSON :" + addressObject.toString());
                        // Asks the three blocks to lay themselves out again now that their text
                        // and visibility have changed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layout1.requestLayout();
                                layout2.requestLayout();
                                layout3.requestLayout();
                            }
                        });


                    } catch (JSONException e) {
                        // Any missing element lands here: the create button appears, the details
                        // are hidden, and the service's own message text is shown when the root
                        // element was read.
                        btnCreate.setVisibility(View.VISIBLE);
                        layout3.setVisibility(View.GONE);
                        try {
                            // searchResults stays null when the reply has no root element to read.
                            if (searchResults != null) {
                                JSONObject message = searchResults.getJSONObject("message");
                                Toast.makeText(context, message.getString("text"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful HTTP status takes the same fallback as a failed parse, plus
                    // a generic error toast.
                    btnCreate.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.GONE);
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure takes the same fallback, but with no toast.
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

    }

    /**
     * One LinearLayoutManager is created here and reused each time deepCompare fills the list.
     */
    private void initMembers() {
        context = this;
        database = AppDatabase.getAppDatabase(context);
        layoutManager = new LinearLayoutManager(context);
        // With nested scrolling off, the list does not take scroll gestures from its parent.
        view.setNestedScrollingEnabled(false);
    }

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
     * Builds the spinner rows from every state in the local database; with no states stored, the
     * spinner is empty, countryCode is never set, and Find always stops at the state check.
     */
    private void initStates() {
        List<State> states = database.stateDao().getAll();
        if (states != null && states.size() > 0) {
            for (State state : states) {
                mStrings.add(state.getName() + " (" + state.getCountryCode() + ")");
            }
        }
        mSimpleListAdapter = new SimpleListAdapter(context, mStrings);
        mSearchableSpinner.setAdapter(mSimpleListAdapter);
        mSearchableSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
        mSearchableSpinner.setStatusListener(new IStatusListener() {
            @Override
            public void spinnerIsOpening() {
            }

            @Override
            public void spinnerIsClosing() {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_find_property:
                Util.hideKeyboard(this);
                if (!Util.isNetworkAvailable(context)) {
                    Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    // Kept in the field because loadData reads address instead of taking it as a
                    // parameter.
                    address = etAddress.getText().toString().trim();
                    // Checks run in the order address, city, state; each later branch clears the
                    // errors of the fields that passed before it.
                    if (!Util.validateText(address)) {
                        llAddress.setError(getString(R.string.address_validation));

                    } else if (!Util.validateText(etCity.getText().toString().trim())) {
                        llAddress.setErrorEnabled(false);
                        llCity.setError(getString(R.string.city_validation));

                    } else if (countryCode == null) {
                        llAddress.setErrorEnabled(false);
                        llCity.setErrorEnabled(false);
                        Toast.makeText(context, "Please select the state", Toast.LENGTH_SHORT).show();
                    } else {
                        loadData();
                    }
                }
                break;
            case R.id.btn_add_property:

                // Opens the separate create screen and closes this one.
                Intent intent = new Intent(context, CreatePropertyActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_search:
                // Runs without a connectivity check; it depends on zpid from an earlier loadData.
                deepCompare();

                break;
            case R.id.btn_save:
                // Only connectivity is checked; sendPropertyToServer reads the fields as they
                // stand.
                if (!Util.isNetworkAvailable(context)) {
                    Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    sendPropertyToServer();
                }
                break;
        }
    }

    /**
     * Fetches up to ten comparable sales for zpid and shows them with a CompAdapter.
     */
    private void deepCompare() {
        // Clearing first means a failed reply leaves the list empty rather than holding the comps
        // of an earlier property.
        if (list != null) {
            list.clear();
        }

        showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        // count=10 caps the number of comps the service returns.
        String url = System.getProperty("rehab.property.url", "http://www.zillow.com/webservice") + "/GetDeepComps.htm?zws-id=YOUR_ZWS_ID&zpid=" + zpid + "&count=10";
        Call<String> call = service.propertyData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    try {
                        // Same XML-to-JSON step as loadData; the path down to the "comp" array
                        // must exist, or JSONException skips the display.
                        JSONObject jsonObj = XML.toJSONObject(response.body().toString());
                        JSONObject comps = jsonObj.getJSONObject("Comps:comps");
                        JSONObject responseObject = comps.getJSONObject("response");
                        JSONObject properties = responseObject.getJSONObject("properties");
                        JSONObject comparables = properties.getJSONObject("comparables");
                        JSONArray array = comparables.getJSONArray("comp");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            DeepCompList object = new DeepCompList();
                            // Every comp starts unchecked, each wrapping its raw JSON object.
                            object.setChecked(false);
                            object.setJsonObject(jsonObject);
                            list.add(object);
                        }

                        // The activity is passed both as a context and as itself, and the adapter
                        // gets the refilled list before it is attached.
                        CompAdapter adapter = new CompAdapter(context, AddPropertyActivity.this, AddPropertyActivity.this);
                        view.setLayoutManager(layoutManager);
                        view.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                        adapter.setList(list);
                        view.setAdapter(adapter);
                        // The comps block is shown again here, after loadData hid it.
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


    /**
     * Turns the selected row back into a state name and looks up its id and code in the local
     * database.
     */
    private OnItemSelectedListener mOnItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(View view, int position, long id) {

            try {

                // Drop the trailing "(code)" token to get the plain state name
                String str = "";
                // e.g. "New York (NY)" splits into "New", "York", "(NY)"; every token but the last
                // is joined with a space, giving "New York ", and the trailing space is cut before
                // the lookups.
                String statename = mSimpleListAdapter.getItem(position).toString();
                if (statename != null) {
                    String[] name = statename.split(" ");
                    for (int i = 0; i < name.length - 1; i++) {
                        str = str + name[i] + " ";
                    }
                }
                // A row with one token leaves str empty, so no lookup runs and the previous id and
                // code stay in place.
                if (str.length() > 0) {
                    countryId = database.stateDao().getStateId(str.substring(0, str.length() - 1));
                    countryCode = database.stateDao().getStateCode(str.substring(0, str.length() - 1));
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception : " + e.getMessage());
            }

        }

        @Override
        public void onNothingSelected() {
            Toast.makeText(AddPropertyActivity.this, "Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Focus entering any of the address, city or zipcode fields closes the spinner's search box.
     */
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
        }

    }

    private void hideSpinner() {
        mSearchableSpinner.hideEdit();
    }

    /**
     * Writes the ARV figure into the average field and keeps the ids for the save request.
     */
    @Override
    public void setArv(long arv, List<String> arvzpid) {
        etArvAverage.setText(String.valueOf(arv));
        this.arvzpid = arvzpid;


    }

    /**
     * Returns the current ARV field text, trimmed.
     */
    public String getArv() {
        return etArvAverage.getText().toString().trim();
    }

    /**
     * Sends the form together with zpid, countryId and arvzpid gathered by the earlier steps,
     * using the stored access token.
     */
    private void sendPropertyToServer() {
        String address = etAddress.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String zipcode = etZipcode.getText().toString().trim();
        String arv = etArvAverage.getText().toString().trim();
        String rehab = etRehabCost.getText().toString().trim();
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        PropertyRequest propertyRequest = new PropertyRequest();
        propertyRequest.setZpid(zpid);
        propertyRequest.setAddress(address);
        propertyRequest.setCity(city);
        propertyRequest.setStateId(String.valueOf(countryId));
        propertyRequest.setZipcode(zipcode);
        propertyRequest.setArv(arv);
        propertyRequest.setRehabCost(rehab);
        // Fields this screen does not collect are sent as empty strings.
        propertyRequest.setLocation("");
        propertyRequest.setBathrooms("");
        propertyRequest.setBedrooms("");
        propertyRequest.setFinishedSqft("");
        propertyRequest.setTotalSqft("");
        propertyRequest.setName("");
        propertyRequest.setRooms("");
        // Null when setArv has not run since the screen opened.
        propertyRequest.setArvzpid(arvzpid);

        Call<CreateProperty> call = service.createProperty(authToken, propertyRequest);

        call.enqueue(new Callback<CreateProperty>() {
            @Override
            public void onResponse(Response<CreateProperty> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    CreateProperty createResponse = response.body();
                    if (createResponse != null) {
                        // Success is a code equal to the app's success string, ignoring case; the
                        // server's message is toasted either way, and only success closes the
                        // screen.
                        if (createResponse.getCode().equalsIgnoreCase(getResources().getString(R.string.success))) {
                            Toast.makeText(context, createResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(context, createResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure is only logged; the dialog closes and the form stays as it
                // was.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });

    }
}
