/*
 * Shows a form for creating a property and sends it to the server, or stores it in the local
 * database when there is no network. Text fields can be prefilled from intent extras, and the
 * state picker lists entries loaded from the local state table. Picking a state sets the countryId
 * and countryCode fields; countryId is later checked on save and sent with the property. Saving
 * checks the required fields in a fixed order. On success either path opens the property details
 * screen with the new id and closes this screen.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.SimpleListAdapter;
import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.CreateProperty;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.entity.State;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DecimalInputTextWatcher;
import com.alvato.rehab.util.DialogUtils;
import com.alvato.rehab.util.Util;

import gr.caltalor.michaelprimez.searchablespinner.SearchableSpinner;
import gr.caltalor.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.caltalor.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/**
 * Handles clicks on the find, create and save buttons, and focus changes on every text field,
 * through the single onClick and onFocusChange methods below.
 */
public class CreatePropertyActivity extends PropertyActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = CreatePropertyActivity.class.getSimpleName();

    private SearchableSpinner mSearchableSpinner;
    /**
     * Holds the spinner labels, each built as "Name (CODE)", in the same order as the states list;
     * the adapter is built on this list.
     */
    private final ArrayList<String> mStrings = new ArrayList<>();

    private EditText etZipcode;
    private EditText etLocation;

    private TextInputLayout llAddress;
    private TextInputLayout llCity;
    private TextInputLayout llZipcode;

    private TextInputLayout llOwner;
    private TextInputLayout llArvAverage;
    private TextInputLayout llTotal;


    private Button btnFind;
    private Button btnCreate;

    private Context context;
    private AppDatabase database;
    private Button btnSave;
    private List<State> states;
    private SimpleListAdapter mSimpleListAdapter;

    private EditText etAddress;
    private EditText etCity;
    private EditText etOwner;
    /**
     * State id resolved from the spinner selection; it stays 0 until a selection resolves, and 0
     * blocks saving. The local variable of the same name in setData shadows it, so only the
     * item-selected listener assigns this field.
     */
    private int countryId;
    private String zpid;
    private String countryCode;
    private EditText etArvAverage;
    private EditText etArvToUse;
    private EditText etRoom;
    private EditText etBed;
    private EditText etTotal;
    private EditText etBath;
    private EditText etCarStall;
    private String address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_property);
        setMenuType(MenuType.PROPERTY);
        init();
    }

    private void init() {
        setToolbarWithBackArrow("Create New Property");
        // The order matters: initStates needs the views and the database, and setData must run
        // after initStates because it matches the intent's state id against the loaded states
        // list.
        initViews();
        initMembers();
        initStates();
        setData();
        initListener();
    }

    private void initViews() {
        mSearchableSpinner = (SearchableSpinner) findViewById(R.id.sp_state);
        etAddress = (EditText) findViewById(R.id.address);
        etCity = (EditText) findViewById(R.id.city);
        etZipcode = (EditText) findViewById(R.id.zipcode);
        etOwner = (EditText) findViewById(R.id.owner);
        etLocation = (EditText) findViewById(R.id.location);
        etRoom = (EditText) findViewById(R.id.rooms);
        etBed = (EditText) findViewById(R.id.bedrooms);
        etBath = (EditText) findViewById(R.id.bathrooms);
        etTotal = (EditText) findViewById(R.id.sqft);
        etArvAverage = (EditText) findViewById(R.id.arv_average);
        etArvToUse = (EditText) findViewById(R.id.calculated_arv);

        btnFind = (Button) findViewById(R.id.btn_find_property);

        llAddress = (TextInputLayout) findViewById(R.id.ll_address);
        llCity = (TextInputLayout) findViewById(R.id.ll_city);
        llZipcode = (TextInputLayout) findViewById(R.id.ll_zipcode);
        llArvAverage = (TextInputLayout) findViewById(R.id.ll_calculated_arv);

        btnCreate = (Button) findViewById(R.id.btn_add_property);
        btnSave = (Button) findViewById(R.id.btn_save);

        llOwner = (TextInputLayout) findViewById(R.id.ll_owner);
        etCarStall = (EditText) findViewById(R.id.car_stall);
        llTotal = (TextInputLayout) findViewById(R.id.ll_sqft);
    }

    private void initMembers() {
        context = this;
        // Gets the database object with this activity as the context; both initStates and the save
        // paths use it.
        database = AppDatabase.getAppDatabase(context);
    }

    private void initListener() {
        btnFind.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        etAddress.setOnFocusChangeListener(this);
        etCity.setOnFocusChangeListener(this);
        etZipcode.setOnFocusChangeListener(this);
        etOwner.setOnFocusChangeListener(this);
        etRoom.setOnFocusChangeListener(this);
        etBed.setOnFocusChangeListener(this);
        etBath.setOnFocusChangeListener(this);
        etTotal.setOnFocusChangeListener(this);
        etArvToUse.setOnFocusChangeListener(this);
        etArvAverage.setOnFocusChangeListener(this);
        etLocation.setOnFocusChangeListener(this);
        etCarStall.setOnFocusChangeListener(this);

        // Six numeric fields get the same watcher with the same argument; owner, address, city,
        // zipcode, location and ARV average get none.
        etArvToUse.addTextChangedListener(new DecimalInputTextWatcher(etArvToUse, 2));
        etRoom.addTextChangedListener(new DecimalInputTextWatcher(etRoom, 2));
        etBed.addTextChangedListener(new DecimalInputTextWatcher(etBed, 2));
        etBath.addTextChangedListener(new DecimalInputTextWatcher(etBath, 2));
        etTotal.addTextChangedListener(new DecimalInputTextWatcher(etTotal, 2));
        etCarStall.addTextChangedListener(new DecimalInputTextWatcher(etCarStall, 2));
    }

    private void setData() {

        // Each field takes its text from the matching string extra; an absent extra yields null.
        etOwner.setText(getIntent().getStringExtra("owner_name"));
        etAddress.setText(getIntent().getStringExtra("address"));
        etCity.setText(getIntent().getStringExtra("city"));

        etZipcode.setText(getIntent().getStringExtra("zipcode"));

        // Defaults to 0 when the extra is absent. The label is built in the same format as in
        // initStates, so setSelectedItem can match a list entry. Each state whose id matches is
        // selected, and an exception on one state is logged while the loop goes on.
        final int countryId = getIntent().getIntExtra("countryId", 0);
        if (states != null && states.size() > 0) {
            for (State state : states) {
                try {
                    if (state.getId() == countryId) {
                        String label = state.getName() + " (" + state.getCountryCode() + ")";
                        mSearchableSpinner.setSelectedItem(label);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception :" + e.getMessage());
                }
            }
        }
    }

    private void initStates() {
        // Runs the query synchronously while onCreate is still going.
        states = database.stateDao().getAll();

        // A null or empty result leaves mStrings empty; the adapter is still attached, so the
        // spinner shows no entries.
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

    private OnItemSelectedListener mOnItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(View view, int position, long id) {
            try {
                // Strip the trailing " (CODE)" part to get the state name
                String str = "";
                // Rebuilds the state name from the label by dropping its last space-separated
                // token. For "New York (NY)" the split gives ["New", "York", "(NY)"], the loop
                // builds "New York ", and the substring drops the trailing space to give "New
                // York".
                String[] s = mSimpleListAdapter.getItem(position).toString().split(" ");
                for (int i = 0; i < s.length - 1; i++) {
                    str += s[i] + " ";
                }
                // A label with no space leaves str empty, so countryId and countryCode keep their
                // previous values.
                if (str.length() > 0) {
                    // Two lookups by name: one gives the id that is checked and sent on save, the
                    // other the code.
                    countryId = database.stateDao().getStateId(str.substring(0, str.length() - 1));
                    countryCode = database.stateDao().getStateCode(str.substring(0, str.length() - 1));
                }
            } catch (Exception ex) {
                // Any exception during the lookup is only logged, and countryId keeps its earlier
                // value.
                Log.d(TAG, "Exception : " + ex.getMessage());
            }
        }

        @Override
        public void onNothingSelected() {
            Toast.makeText(CreatePropertyActivity.this, "Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_property:
                // finish runs before the network check, so this screen closes in both branches;
                // when offline the user only sees the toast and returns to the previous screen.
                finish();
                if (!Util.isNetworkAvailable(this)) {
                    PropertyApplication.toast(R.string.error_no_network);
                } else {
                    Intent intent = new Intent(context, AddPropertyActivity.class);
                    startActivity(intent);
                }
                break;


            case R.id.btn_save:
                // Checks owner, address, city, state, total sqft and ARV to use, in that order.
                // The first field that fails shows its error and stops the checks. Only the
                // layouts of fields already passed have their errors cleared.
                if (!Util.validateText(etOwner.getText().toString().trim())) {
                    llOwner.requestFocus();
                    llOwner.setError(getString(R.string.owner_validation));
                } else if (!Util.validateText(etAddress.getText().toString().trim())) {
                    llOwner.setErrorEnabled(false);
                    llAddress.setError(getString(R.string.address_validation));
                } else if (!Util.validateText(etCity.getText().toString().trim())) {
                    llOwner.setErrorEnabled(false);
                    llAddress.setErrorEnabled(false);
                    llCity.setError(getString(R.string.city_validation));
                } else if (countryId == 0) {
                    llOwner.setErrorEnabled(false);
                    llAddress.setErrorEnabled(false);
                    llCity.setErrorEnabled(false);
                    Toast.makeText(context, "State cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (!Util.validateText(etTotal.getText().toString().trim())) {
                    llOwner.setErrorEnabled(false);
                    llAddress.setErrorEnabled(false);
                    llCity.setErrorEnabled(false);
                    llTotal.setError("Total Sqft cannot be blank.");
                } else if (!Util.validateText(etArvToUse.getText().toString().trim())) {
                    llOwner.setErrorEnabled(false);
                    llAddress.setErrorEnabled(false);
                    llCity.setErrorEnabled(false);
                    llTotal.setErrorEnabled(false);
                    llArvAverage.setError("ARV cannot be blank.");
                } else {
                    // All checks passed, so every error layout is cleared before sending or
                    // saving.
                    llOwner.setErrorEnabled(false);
                    llAddress.setErrorEnabled(false);
                    llCity.setErrorEnabled(false);
                    llArvAverage.setErrorEnabled(false);
                    llTotal.setErrorEnabled(false);

                    // With a network the property is posted to the server; without one the user is
                    // told and the property is stored locally instead.
                    if (Util.isNetworkAvailable(context)) {
                        sendPropertyToServer();
                    } else {
                        PropertyApplication.toast(R.string.error_no_network);
                        saveProperty();
                    }
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.address:
                if (hasFocus) {
                    hideSpinner();
                }
                break;

            case R.id.arv_average:
                if (hasFocus) {
                    hideSpinner();
                }
                break;

            case R.id.bathrooms:
                if (hasFocus) {
                    hideSpinner();
                }
                break;

            case R.id.bedrooms:
                if (hasFocus) {
                    hideSpinner();
                }
                break;
            case R.id.calculated_arv:
                if (hasFocus) {
                    hideSpinner();
                }
                break;
            case R.id.city:
                if (hasFocus) {
                    hideSpinner();
                }
                break;
            case R.id.location:
                if (hasFocus) {
                    hideSpinner();
                }
                break;
            case R.id.owner:
                if (hasFocus) {
                    hideSpinner();
                }
                break;
            case R.id.rooms:
                if (hasFocus) {
                    hideSpinner();
                }
                break;
            case R.id.sqft:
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

    private void sendPropertyToServer() {
        // The progress dialog is dismissed in both onResponse and onFailure.
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();

        // The authorization header is built from the stored access token.
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        PropertyRequest property = new PropertyRequest();
        // Sends an empty zpid. Every value is sent as trimmed text, with the state id turned into
        // a string.
        property.setZpid("");
        property.setAddress(etAddress.getText().toString().trim());
        property.setCity(etCity.getText().toString().trim());
        property.setStateId(String.valueOf(countryId));
        property.setZipcode(etZipcode.getText().toString().trim());
        // ARV is taken from the calculated ARV field; the ARV average field is not sent.
        property.setArv(etArvToUse.getText().toString().trim());
        property.setLocation(etLocation.getText().toString().trim());
        property.setBathrooms(etBath.getText().toString().trim());
        property.setBedrooms(etBed.getText().toString().trim());
        // The same total sqft text is sent as both the finished and the total square footage.
        property.setFinishedSqft(etTotal.getText().toString().trim());
        property.setTotalSqft(etTotal.getText().toString().trim());
        property.setName(etOwner.getText().toString().trim());
        property.setRooms(etRoom.getText().toString().trim());
        property.setCarStalls(etCarStall.getText().toString().trim());

        Call<CreateProperty> call = service.createProperty(authorization, property);
        // The request runs asynchronously, and the result is handled in the callback below.
        call.enqueue(new retrofit.Callback<CreateProperty>() {
            @Override
            public void onResponse(Response<CreateProperty> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    CreateProperty createProperty = response.body();
                    if (createProperty != null) {
                        // A body whose code equals the success string, ignoring case, opens the
                        // details screen with the id the server returned. CLEAR_TOP with
                        // SINGLE_TOP removes the activities above an existing details screen and
                        // reuses it. Any other code shows the error object's text.
                        if (createProperty.getCode().equalsIgnoreCase(getString(R.string.success))) {

                            Toast.makeText(context, createProperty.getMsg(), Toast.LENGTH_SHORT).show();

                            CreateProperty.Model model = createProperty.getModel();
                            int id = model.getId();

                            Intent intent = new Intent(context, PropertyDetailsActivity.class);
                            intent.putExtra("id", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(context, createProperty.getError().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 426 || response.message().equals("Upgrade Required")) {
                    DialogUtils.showUpgradePlanDialog(mActivity);
                } else if (response.code() == 403) {
                    PrefHelper.logout();
                    Intent intent = new Intent(CreatePropertyActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void saveProperty() {

        // Builds the local row from the same fields as the server request, except location is kept
        // while car stalls are not stored.
        Property property = new Property();
        // The stored user id is parsed as an int for the local row. Rooms is optional: its text is
        // read as a whole number, and empty gives 0.
        property.setUser_id(Integer.parseInt(PrefHelper.getUserId()));
        property.setAddress(etAddress.getText().toString().trim());
        property.setCity(etCity.getText().toString().trim());
        property.setState_id(countryId);
        property.setZipcode(etZipcode.getText().toString().trim());
        property.setArv(etArvToUse.getText().toString().trim());
        property.setLocation(etLocation.getText().toString().trim());
        property.setBathrooms(etBath.getText().toString().trim());
        property.setBedrooms(etBed.getText().toString().trim());
        property.setFinished_sqft(etTotal.getText().toString().trim());
        property.setTotal_sqft(etTotal.getText().toString().trim());
        property.setName(etOwner.getText().toString().trim());
        property.setRooms(Util.getIntValue(etRoom.getText().toString().trim()));
        // Insert and read-back run synchronously. The new id is read through lastRow, so this
        // relies on lastRow returning the row just inserted.
        database.propertyDao().insertAll(property);

        Property prop = database.propertyDao().lastRow();
        int id = prop.getId();
        // Navigation matches the online success path, so either route ends on the details screen
        // for the new id.
        Intent intent = new Intent(context, PropertyDetailsActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        finish();
    }
}
