/*
 * Lets the user create a new parameter or edit an existing one, then submits it to the server.
 * onCreate binds the views, loads the group, category and equation lists from the local database
 * into three dropdowns, fills the form from a "model" intent extra when one is present, and only
 * then registers the listeners. The selected dropdown ids and the three "0"/"1" radio flags are
 * held in fields that the listeners and setData write and onClick reads. Saving validates the
 * form, then calls updateParameter or createParameter depending on whether a model was passed in;
 * both post asynchronously and close the screen on success.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.CreateParamRequest;
import com.alvato.rehab.beans.CreateParamResponse;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DecimalInputTextWatcher;
import com.alvato.rehab.util.Util;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * One screen serves both modes: a non-null model field means edit, null means add, and that choice
 * drives the toolbar title, the state and national field visibility, and which request onClick
 * sends.
 */
public class CreateParameterActivity extends PropertyActivity implements View.OnClickListener {

    private static final String TAG = CreateParameterActivity.class.getSimpleName();
    private EditText etName, etValue, etUnit, etOrderBy;
    private MaterialBetterSpinner spTopLevel, spMidLevel, spEquation;
    private Context context;
    private Button btnSubmit;
    /**
     * Zero means "nothing selected": onClick refuses to submit while any of the three is 0. The
     * dropdown listeners set them, and setData preloads them in edit mode.
     */
    private int groupId = 0, equationId = 0, categoryId = 0;
    private RadioButton rbOfferYes, rbOfferNo, rbShowYes, rbShowNo, rbContractorYes, rbContractorNo;
    /**
     * Each holds "1" or "0" as chosen by its Yes/No radio pair and is sent as is. Each stays null
     * if neither button of its pair is checked and no model supplied a value.
     */
    private String contractorText, offerText, displayText;
    private EditText etText;
    private EditText etOfferText;
    private AppDatabase database;
    /**
     * These lists are the adapters' backing data, so a dropdown click position indexes straight
     * into them to recover the chosen name.
     */
    private List<String> categories, equations, groups;
    /**
     * The parameter being edited, read from the intent in initMembers; null in add mode.
     */
    private CreateParamResponse.Model model;
    private TextInputLayout nameLayout, valueLayout, unitLayout;
    private EditText etStateValue, etNationalValue;
    private TextInputLayout llStateValue, llNationalValue, llOfferWrapper;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before init, because initViews looks up every widget with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_create_parameter);
        setMenuType(MenuType.NONE);
        init();
    }

    /**
     * The order matters: the views must exist before initMembers attaches adapters to them, model
     * must be read before setData checks it, and listeners come last so setData's setChecked calls
     * don't fire them.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        initViews();
        initMembers();
        setData();
        initListener();
    }

    /**
     * In edit mode this copies the model into the form and the id and flag fields; in add mode it
     * only sets the title and hides the state and national inputs.
     */
    private void setData() {
        try {
            if (model != null) {
                llStateValue.setVisibility(View.VISIBLE);
                llNationalValue.setVisibility(View.VISIBLE);
                setToolbarWithBackArrow("Edit Parameter");
                // Ids come straight from the model, so in edit mode validation passes without the
                // user picking from the dropdowns again. For example, a model category id of "5"
                // gives categoryId 5, and the dropdown shows the name the category DAO returns for
                // 5.
                categoryId = Integer.parseInt(model.getCategoryId());
                equationId = Integer.parseInt(model.getEquationId());
                groupId = Integer.parseInt(model.getGroupId());
                spMidLevel.setText(database.categoryDao().getCategoryName(Integer.parseInt(model.getCategoryId())));
                spEquation.setText(database.equationDao().getEquation(Integer.parseInt(model.getEquationId())));
                spTopLevel.setText(database.groupDao().getGroupName(Integer.parseInt(model.getGroupId())));
                etName.setText(model.getName());
                etUnit.setText(model.getUnit());
                etValue.setText(model.getUav());
                etStateValue.setText(model.getSav());
                etNationalValue.setText(model.getNav());
                etOrderBy.setText(model.getOrder_by());
                etText.setText(model.getText());
                etOfferText.setText(model.getOfferText());
                // A flag parses as 1 for Yes; any other number selects No. A value that is not a
                // number throws and lands in the catch below.
                if (Integer.parseInt(model.getIsOfferDisplayed()) == 1) {
                    rbOfferYes.setChecked(true);
                } else {
                    rbOfferNo.setChecked(true);
                }
                if (Integer.parseInt(model.getIsContractorDisplayed()) == 1) {
                    rbContractorYes.setChecked(true);
                } else {
                    rbContractorNo.setChecked(true);
                }
                // A null status leaves both show/hide buttons unchecked, and displayText then
                // becomes null at 113.
                if (model.getStatus() != null) {
                    if (Integer.parseInt(model.getStatus()) == 1) {
                        rbShowYes.setChecked(true);
                    } else {
                        rbShowNo.setChecked(true);
                    }
                }
                // The listeners are not registered yet when the setChecked calls above run, so the
                // flag fields must be copied from the model here.
                offerText = model.getIsOfferDisplayed();
                contractorText = model.getIsContractorDisplayed();
                displayText = model.getStatus();
            } else {
                setToolbarWithBackArrow("Add Parameter");
                llStateValue.setVisibility(View.GONE);
                llNationalValue.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    private void initViews() {
        etName = (EditText) findViewById(R.id.name);
        etValue = (EditText) findViewById(R.id.value);
        etUnit = (EditText) findViewById(R.id.unit);
        etText = (EditText) findViewById(R.id.text);
        etOfferText = (EditText) findViewById(R.id.offer_text);
        // btnSubmit is reassigned at 143, so the click listener ends up on R.id.btn_save, which is
        // the only id onClick handles.
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        nameLayout = (TextInputLayout) findViewById(R.id.name_wrapper);
        valueLayout = (TextInputLayout) findViewById(R.id.value_wrapper);
        unitLayout = (TextInputLayout) findViewById(R.id.unit_wrapper);
        spTopLevel = (MaterialBetterSpinner) findViewById(R.id.sp_top_level);
        spMidLevel = (MaterialBetterSpinner) findViewById(R.id.sp_mid_level);
        spEquation = (MaterialBetterSpinner) findViewById(R.id.sp_equation);
        rbOfferYes = (RadioButton) findViewById(R.id.btn_offer_yes);
        rbOfferNo = (RadioButton) findViewById(R.id.btn_offer_no);
        rbContractorYes = (RadioButton) findViewById(R.id.btn_contractor_yes);
        rbContractorNo = (RadioButton) findViewById(R.id.btn_contractor_no);
        rbShowYes = (RadioButton) findViewById(R.id.btn_show);
        rbShowNo = (RadioButton) findViewById(R.id.btn_hide);
        btnSubmit = (Button) findViewById(R.id.btn_save);
        etStateValue = (EditText) findViewById(R.id.state_value);
        etNationalValue = (EditText) findViewById(R.id.national_value);
        llStateValue = (TextInputLayout) findViewById(R.id.state_wrapper);
        llNationalValue = (TextInputLayout) findViewById(R.id.national_wrapper);
        llOfferWrapper = (TextInputLayout) findViewById(R.id.offer_text_wrapper);
        etOrderBy = (EditText) findViewById(R.id.order_by);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {

        context = this;
        database = AppDatabase.getAppDatabase(context);
        // The extra is absent when adding, which leaves model null and selects the add path
        // everywhere else.
        model = (CreateParamResponse.Model) getIntent().getSerializableExtra("model");
        // Each list is read from the database once and handed to an ArrayAdapter. The same list
        // objects are later indexed by click position, so their order must match what the dropdown
        // shows.
        categories = database.categoryDao().getCategoryName();
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_dropdown_item_1line, categories);
        spMidLevel.setAdapter(categoryAdapter);

        equations = database.equationDao().getEquation();
        ArrayAdapter<String> equationAdapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_dropdown_item_1line, equations);
        spEquation.setAdapter(equationAdapter);

        groups = database.groupDao().getGroupName();
        ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_dropdown_item_1line, groups);
        spTopLevel.setAdapter(groupAdapter);

    }


    private void initListener() {
        btnSubmit.setOnClickListener(this);
        // Turns the clicked name back into an id with a second DAO lookup. For example, clicking
        // position 2 takes groups.get(2) and stores the group id the DAO returns for that name.
        spTopLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String group = groups.get(position);
                groupId = database.groupDao().getGroupId(group);
                Log.d(TAG, "Group Id : " + groupId);
            }
        });

        spMidLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String category = categories.get(position);
                categoryId = database.categoryDao().getCategoryId(category);
                Log.d(TAG, "Category Id : " + categoryId);
            }
        });

        spEquation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String equation = equations.get(position);
                equationId = database.equationDao().getId(equation);
                Log.d(TAG, "Constants Id : " + equationId);
            }
        });

        // Each Yes/No pair writes its flag only when a button becomes checked. The un-checking
        // callback of the other button is ignored, so the field always reflects the button checked
        // last.
        rbOfferYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    offerText = "1";
                }
            }
        });

        rbOfferNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    offerText = "0";
                }
            }
        });

        rbContractorYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    contractorText = "1";
                }
            }
        });

        rbContractorNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    contractorText = "0";
                }
            }
        });

        rbShowYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    displayText = "1";
                }
            }
        });

        rbShowNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    displayText = "0";
                }
            }
        });

        // The same watcher class, with argument 2, is attached to the four numeric inputs.
        etStateValue.addTextChangedListener(new DecimalInputTextWatcher(etStateValue, 2));
        etNationalValue.addTextChangedListener(new DecimalInputTextWatcher(etNationalValue, 2));
        etValue.addTextChangedListener(new DecimalInputTextWatcher(etValue, 2));
        etOrderBy.addTextChangedListener(new DecimalInputTextWatcher(etOrderBy, 2));

    }

    /**
     * Only the save button is handled; any other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                Util.hideKeyboard(this);
                // With no network, nothing is validated and only a toast is shown.
                if (Util.isNetworkAvailable(context)) {
                    // Checks run in a fixed order, and only the first failure is reported: name,
                    // then group, category and equation selection, then personal value, then offer
                    // text.
                    if (etName.getText().toString().trim().equals("") && etName.getText().toString().trim().length() == 0) {
                        nameLayout.setError("Name cannot be blank.");
                        nameLayout.requestFocus();
                    } else if (groupId == 0) {
                        Toast.makeText(context, "TopLevel cannot be blank.", Toast.LENGTH_SHORT).show();
                        spTopLevel.requestFocus();
                    } else if (categoryId == 0) {
                        Toast.makeText(context, "MidLevel cannot be blank.", Toast.LENGTH_SHORT).show();
                        spMidLevel.requestFocus();
                    } else if (equationId == 0) {
                        Toast.makeText(context, "Equation cannot be blank.", Toast.LENGTH_SHORT).show();
                        spEquation.requestFocus();
                    } else if (etValue.getText().toString().trim().equals("") && etValue.getText().toString().trim().length() == 0) {
                        nameLayout.setErrorEnabled(false);
                        valueLayout.requestFocus();
                        valueLayout.setError("Personal Value cannot be blank.");
                    } else if (etOfferText.getText().toString().trim().equals("") && etOfferText.getText().toString().trim().length() == 0) {
                        valueLayout.setErrorEnabled(false);
                        llOfferWrapper.requestFocus();
                        llOfferWrapper.setError("Offer Text cannot be blank.");
                    } else {
                        nameLayout.setErrorEnabled(false);
                        valueLayout.setErrorEnabled(false);
                        llOfferWrapper.setErrorEnabled(false);
                        if (model != null) {
                            updateParameter();
                        } else {
                            createParameter();
                        }
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a request from the current form and state fields, posts it, and shows a progress
     * dialog until the callback runs.
     */
    private void createParameter() {

        // The stored access token is turned into the authorization header value passed with the
        // call.
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        showProgressDialog(this, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        CreateParamRequest request = new CreateParamRequest();
        request.setName(etName.getText().toString().trim());
        // Ids are sent as strings: a groupId of 3 goes out as "3".
        request.setCategoryId(String.valueOf(categoryId));
        request.setEquationId(String.valueOf(equationId));
        request.setGroupId(String.valueOf(groupId));
        // The flags are sent as they stand, so an unchecked pair sends null.
        request.setIsContractorDisplayed(contractorText);
        request.setIsOfferDisplayed(offerText);
        request.setStatus(displayText);
        request.setOfferText(etOfferText.getText().toString().trim());
        request.setText(etText.getText().toString().trim());
        request.setUnit(etUnit.getText().toString().trim());
        request.setUav(etValue.getText().toString().trim());
        request.setOrder_by(etOrderBy.getText().toString().trim());

        // enqueue runs the call asynchronously, and the callbacks below dismiss the progress
        // dialog on every outcome.
        Call<CreateParamResponse> call = service.createParameter(authorization, request);
        call.enqueue(new Callback<CreateParamResponse>() {
            @Override
            public void onResponse(Response<CreateParamResponse> response) {
                dismissProgressDialog();
                // isSuccess covers only the HTTP status. A successful reply still has to carry a
                // code equal to the success string resource, compared ignoring case, before the
                // screen closes.
                if (response.isSuccess()) {
                    CreateParamResponse paramResponse = response.body();
                    // A null body dismisses the dialog and shows nothing.
                    if (paramResponse != null) {
                        if (paramResponse.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            Toast.makeText(context, paramResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // On the create path, the message shown is taken from the order-by
                            // entry of the error object, or is the server's message without one.
                            Toast.makeText(context, paramResponse.getError() != null ? paramResponse.getError().getOrderBy().toString() : paramResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A non-success HTTP status shows the generic server error text, not the body.
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            // On a transport failure the message is only logged; the user sees the dialog close
            // with no toast.
            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Builds the same request fields as createParameter but sends them to the update endpoint with
     * the parameter id. It is reached only from onClick when model is non-null, so
     * model.getParamId() is safe to call here.
     */
    private void updateParameter() {

        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        showProgressDialog(this, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        CreateParamRequest request = new CreateParamRequest();
        request.setName(etName.getText().toString().trim());
        request.setCategoryId(String.valueOf(categoryId));
        request.setEquationId(String.valueOf(equationId));
        request.setGroupId(String.valueOf(groupId));
        request.setIsContractorDisplayed(contractorText);
        request.setIsOfferDisplayed(offerText);
        request.setStatus(displayText);
        request.setOfferText(etOfferText.getText().toString().trim());
        request.setText(etText.getText().toString().trim());
        request.setUnit(etUnit.getText().toString().trim());
        request.setUav(etValue.getText().toString().trim());
        request.setOrder_by(etOrderBy.getText().toString().trim());
        // The parameter id goes into the call as a string, separate from the request body.
        Call<CreateParamResponse> call = service.updateParameter(authorization, String.valueOf(model.getParamId()), request);
        call.enqueue(new Callback<CreateParamResponse>() {
            @Override
            public void onResponse(Response<CreateParamResponse> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    CreateParamResponse paramResponse = response.body();
                    if (paramResponse != null) {
                        if (paramResponse.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            Toast.makeText(context, paramResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // On the edit path a non-success code shows the whole errors object's
                            // string form.
                            Toast.makeText(context, paramResponse.getErrors().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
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
}
