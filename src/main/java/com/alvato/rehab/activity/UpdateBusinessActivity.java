/*
 * Shows a business record handed in through the intent, lets the user edit it with the phone
 * number formatted as it is typed, and posts the fields to the server as a create-business
 * request. onCreate calls init, which finds the views, reads the model, fills the fields and only
 * then attaches listeners. The model read from the intent is shared with setData. Pressing save
 * hides the keyboard, checks the network and the email format, then builds a BusInfoRequest and
 * sends it asynchronously. A success code closes the screen.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.BusInfoRequest;
import com.alvato.rehab.beans.BusInfoResponse;
import com.alvato.rehab.custom.MultiSelectionSpinner;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;
import com.alvato.rehab.util.ValidationUtil;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class UpdateBusinessActivity extends PropertyActivity
        implements MultiSelectionSpinner.OnMultipleItemsSelectedListener, View.OnClickListener {

    /**
     * Log tag for request failures and exceptions raised while sending.
     */
    private String TAG = UpdateBusinessActivity.class.getSimpleName();

    private Context context;
    private EditText etBusiName, etBusiLocation, etPhone, etWebsite, etEmail, etFax,
            etBillingName, etBillingLocation;
    private TextInputLayout llFname, llLname, llMail;
    /**
     * Stays null when the intent carries no "model" extra, in which case the form starts empty.
     */
    private BusInfoResponse.Model model;
    private Button btnSubmit;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_update_business);
        setMenuType(MenuType.NONE);

        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setToolbarWithBackArrow("Create Business");

        // Views must be bound before setData writes into them and before initListener attaches the
        // save and phone listeners.
        initViews();
        initMembers();
        setData();
        initListener();
    }

    private void initViews() {
        etBusiName = findViewById(R.id.bname);
        etBusiLocation = findViewById(R.id.blocation);
        etPhone = findViewById(R.id.phone);
        btnSubmit = findViewById(R.id.btn_save);
        etWebsite = findViewById(R.id.website);
        etEmail = findViewById(R.id.email);
        etFax = findViewById(R.id.fax);
        etBillingName = findViewById(R.id.billing_name);
        etBillingLocation = findViewById(R.id.billing_loc);
        llMail = findViewById(R.id.mail_wrapper);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
        // The extra is read under the key "model" and cast directly, so the caller must put a
        // BusInfoResponse.Model there or nothing at all.
        model = (BusInfoResponse.Model) getIntent().getSerializableExtra("model");
    }


    /**
     * Each field is later read back into the request setter matching the getter used here. For
     * example, etBusiName is filled from getBillingName and sent as setBillingName, so the crossed
     * names still round-trip.
     */
    private void setData() {
        if (model != null) {
            etBusiName.setText(model.getBillingName());
            etBusiLocation.setText(model.getBillingLocation());
            etPhone.setText(model.getPhone());
            etWebsite.setText(model.getCompanyWebsite());
            etEmail.setText(model.getEmail());
            etFax.setText(model.getFax());
            etBillingName.setText(model.getCompanyName());
            etBillingLocation.setText(model.getCompanyLocation());
        }
    }


    private void initListener() {
        btnSubmit.setOnClickListener(this);

            etPhone.addTextChangedListener(new TextWatcher() {
                // Trimmed length before each edit, so onTextChanged can tell growth from deletion.
                // Separators are only appended while the text grows, so backspacing over them does
                // not add them again.
                int len = 0;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    String str = etPhone.getText().toString().trim();
                    len =str.length();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String str = etPhone.getText().toString().trim();
                    // On the first character the text is rewritten with "(" inserted before it.
                    // For example, typing "5" becomes "(5", and the cursor is moved to the end.
                    // The contains check keeps a typed "(" from being doubled.
                    if(str.length() == 1) {
                        if(!str.contains("(")) {
                            etPhone.setText(new StringBuilder(str).insert(str.length() - 1, "(").toString());
                            etPhone.setSelection(etPhone.getText().length());
                        }
                    } else if(str.length() == 4 && len < str.length()) {
                        etPhone.append(")");
                    } else if(str.length() == 5 && len < str.length()) {
                        etPhone.append(" ");
                    } else if(str.length() == 9 && len < str.length()) {
                        etPhone.append("-");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //ignored
                }
            });
    }


    /**
     * Required by the spinner listener interface, and it does nothing on this screen.
     */
    @Override
    public void selectedIndices(List<Integer> indices) {

    }

    @Override
    public void selectedStrings(List<String> strings) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_save:
                Util.hideKeyboard(UpdateBusinessActivity.this);
                if (Util.isNetworkAvailable(context)) {
                    // Only the email is validated here; every other field is sent as typed,
                    // including empty ones.
                    if (ValidationUtil.isValidEmail(etEmail.getText().toString().trim())) {
                        sendDataToServer();
                    } else {
                        llMail.setErrorEnabled(false);
                        Toast.makeText(context, getString(R.string.email_proper_format), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void sendDataToServer() {
        try {
            showProgressDialog(UpdateBusinessActivity.this, "");

            RestClient.GitApiInterface service =
                    RestClient.getClient();
            // The authorization header is built from the access token stored in preferences.
            String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

            BusInfoRequest request = new BusInfoRequest();
            request.setBillingName(etBusiName.getText().toString().trim());
            request.setBillingLocation(etBusiLocation.getText().toString().trim());
            request.setCompanyName(etBillingName.getText().toString().trim());
            request.setCompanyLocation(etBillingLocation.getText().toString().trim());
            request.setEmail(etEmail.getText().toString().trim());
            request.setPhone(etPhone.getText().toString().trim());
            request.setCompanyWebsite(etWebsite.getText().toString().trim());
            request.setFax(etFax.getText().toString().trim());

            // enqueue returns at once. Each callback dismisses the progress dialog shown above
            // before doing anything else.
            Call<BusInfoResponse> call = service.createBusiness(authToken, request);
            call.enqueue(new Callback<BusInfoResponse>() {
                @Override
                public void onResponse(Response<BusInfoResponse> response) {
                    dismissProgressDialog();
                    if (response.isSuccess()) {
                        BusInfoResponse businessResponse = response.body();
                        // A successful response with no body shows nothing and leaves the screen
                        // open.
                        if (businessResponse != null) {
                            String code = businessResponse.getCode();

                            // The code is compared to the success string without regard to case.
                            // Only a match closes the screen. Any other code shows the server
                            // message and keeps the form so the user can edit and resubmit.
                            if (code.equalsIgnoreCase(getResources().getString(R.string.success))) {
                                Toast.makeText(context, businessResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, businessResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Network failures are logged only; the user sees just the dialog disappear.
                    Log.d(TAG, "onFailure:" + t.getMessage());
                    dismissProgressDialog();
                }
            });

        } catch (Exception e) {
            // Exceptions raised while building or enqueuing the request are logged and not shown
            // to the user.
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }
}
