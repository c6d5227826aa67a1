/*
 * Sign-up screen: it fills the plan and state dropdowns from cached lists, or loads them and
 * refills, and formats the phone field as the user types. On Register it checks the fields in a
 * fixed order and reports only the first problem. A valid form with the trial plan posts the
 * sign-up at once with no payment nonce. Any other plan first opens a checkout screen, whose
 * result comes back through onActivityResult with a nonce that is then sent in the same request.
 * On a successful reply the identity, token and profile are saved and Home is opened.
 */
package com.alvato.rehab.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.beans.SignupRequest;
import com.alvato.rehab.beans.StateRes;
import com.alvato.rehab.database.DbHandler;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;
import com.alvato.rehab.util.ValidationUtil;
import com.braintreepayments.api.dropin.DropInRequest;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import gr.caltalor.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Call;
import retrofit.Response;

public class RegistrationActivity extends PropertyActivity implements View.OnClickListener {

    /**
     * Display labels for the state and plan dropdowns; each is index-aligned with stateList or
     * planList, so a dropdown position also indexes the matching bean list.
     */
    private final ArrayList<String> states = new ArrayList<>();
    private final ArrayList<String> plans = new ArrayList<>();
    private EditText etFname, etLname, etPhone, etMail, etPassword, etConfirmPassword, etReferrerCode;
    private Button btnRegister, btnTerms;
    private TextInputLayout llFname, llLname, llMail, llPassword, llRepassword, llPhone;
    private Context context;
    private String fname, lname, phone, mail, password, confirmPassword;
    private static final String TAG = RegistrationActivity.class.getSimpleName();
    private MaterialBetterSpinner spPlan, spState;
    private String selectedPlan;
    /**
     * Ids of the picked plan and state; both stay 0 until an item is clicked, and onClick reads
     * planId 0 as no plan chosen.
     */
    private int planId, stateId;
    private CheckBox chkTerms;
    private List<StateRes.State> stateList;
    private List<Plans.Plan> planList;
    private TextView tvTerms;
    private static final int REQUEST_CODE = 100;
    /**
     * Id treated as the trial plan; it stays 1 unless initPlans finds a plan whose name contains
     * trial.
     */
    private Integer trialPlanId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        setMenuType(MenuType.NONE);
        init();
    }

    /**
     * Order matters: the views and context must be set before initState and initPlans build
     * adapters on them.
     */
    protected void init() {
        setToolbarWithBackArrow("Create Account");
        initViews();
        initMembers();
        initState();
        initPlans();
        initListener();
    }

    /**
     * Builds one label per state as name plus country code in parentheses, so Ohio with code US
     * shows as Ohio (US). With no cached list it asks StateRes to load one and, on success, calls
     * itself again so the labels are added and a new adapter is set; until then the adapter below
     * wraps the still empty list.
     */
    private void initState() {
        stateList = StateRes.getStatesList();
        if (stateList != null && stateList.size() > 0) {
            for (StateRes.State state : stateList) {
                states.add(state.getName() + " (" + state.getCountryCode() + ")");
            }
        } else {
            StateRes.initStates(new Plans.PlansListener() {
                @Override
                public void success() {
                    stateList = StateRes.getStatesList();
                    if (stateList != null && stateList.size() > 0) {
                        initState();
                    }
                }
            });
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, states);
        spState.setAdapter(adapter);
    }

    /**
     * Same pattern as initState, with labels made of name, dash and dollar amount, so a plan named
     * Basic with amount 10 shows as Basic - $10. While looping it records the id of each plan
     * whose lowercased name contains trial, so if several match the last one wins.
     */
    private void initPlans() {
        planList = Plans.getPlanList();
        if (planList != null && planList.size() > 0) {
            for (Plans.Plan plan : planList) {
                plans.add(plan.getName() + " - $" + plan.getAmount());
                if(plan.getName().toLowerCase().contains("trial")) {
                    trialPlanId = plan.getId();
                }
            }
        } else {
            Plans.initPlans(new Plans.PlansListener() {
                @Override
                public void success() {
                    planList = Plans.getPlanList();
                    if (planList != null && planList.size() > 0) {
                        initPlans();
                    }

                }
            });
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, plans);
        spPlan.setAdapter(adapter);
    }

    /**
     * Input filter that lets an edit through only if the whole text after the edit matches the
     * pattern or could still become a match with more characters.
     */
    public class PartialRegexInputFilter implements InputFilter {

        private Pattern mPattern;

        /**
         * @param pattern A Regex pattern which you will use to match your input.
         */
        public PartialRegexInputFilter(String pattern) {
            mPattern = Pattern.compile(pattern);
        }

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
                                   Spanned destination, int destinationStart, int destinationEnd) {
            // Build the resulting text
            String textToCheck = destination.subSequence(0, destinationStart).toString()
                    + source.subSequence(sourceStart, sourceEnd).toString()
                    + destination.subSequence(destinationEnd, destination.length()).toString();

            Matcher matcher = mPattern.matcher(textToCheck);

            // hitEnd is true when the matcher ran out of input while it could still match, so a
            // valid prefix passes: with pattern \d{3}-\d{4}, the text 555- is accepted. Returning
            // null keeps the edit as typed; returning an empty string drops the inserted
            // characters.
            if (matcher.matches() || matcher.hitEnd()) {
                return null;
            }

            return "";
        }

    }

    private void initListener() {
        btnRegister.setOnClickListener(this);
        chkTerms.setOnClickListener(this);
        tvTerms.setOnClickListener(this);

        // Formats the phone number as (XXX) XXX-XXXX while typing
        etPhone.addTextChangedListener(new TextWatcher() {
            // Trimmed length before each change; comparing it with the new length means separators
            // are added only while the text grows, never on deletion.
            int len = 0;

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String str = etPhone.getText().toString().trim();
                len = str.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing 5 becomes (5. When the trimmed text reaches (555 a closing parenthesis is
                // appended, and that append re-enters this watcher at length 5 to add the space,
                // giving (555) . After 123 the text is (555) 123 at length 9 and the dash is
                // added. Trailing spaces are trimmed before measuring, so the added space does not
                // count until a digit follows it.
                String str = etPhone.getText().toString().trim();
                if (str.length() == 1) {
                    if (!str.contains("(")) {
                        // The parenthesis is inserted before the single character, and the cursor
                        // is then moved to the end, because setText leaves it at the start.
                        etPhone.setText(new StringBuilder(str).insert(str.length() - 1, "(").toString());
                        etPhone.setSelection(etPhone.getText().length());
                    }
                } else if (str.length() == 4 && len < str.length()) {
                    etPhone.append(")");
                } else if (str.length() == 5 && len < str.length()) {
                    etPhone.append(" ");
                } else if (str.length() == 9 && len < str.length()) {
                    etPhone.append("-");
                }
            }
        });

        // The clicked position indexes planList directly, which relies on the labels having been
        // built from planList in the same order; the state listener below relies on the same thing
        // for stateList.
        spPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                planId = planList.get(position).getId();
            }
        });

        spState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stateId = stateList.get(position).getId();
            }
        });
    }

    private void initViews() {
        etFname = (EditText) findViewById(R.id.fname);
        etLname = (EditText) findViewById(R.id.lname);
        etPhone = (EditText) findViewById(R.id.phone);
        etMail = (EditText) findViewById(R.id.email);
        etPassword = (EditText) findViewById(R.id.password);
        etConfirmPassword = (EditText) findViewById(R.id.confirm_password);
        btnRegister = (Button) findViewById(R.id.btn_register);
        llFname = (TextInputLayout) findViewById(R.id.fname_wrapper);
        llLname = (TextInputLayout) findViewById(R.id.lname_wrapper);
        llPhone = (TextInputLayout) findViewById(R.id.phone_wrapper);
        llMail = (TextInputLayout) findViewById(R.id.mail_wrapper);
        llPassword = (TextInputLayout) findViewById(R.id.password_wrapper);
        llRepassword = (TextInputLayout) findViewById(R.id.confirm_password_wrapper);
        spPlan = (MaterialBetterSpinner) findViewById(R.id.sp_plan);
        spState = (MaterialBetterSpinner) findViewById(R.id.sp_state);
        chkTerms = (CheckBox) findViewById(R.id.chk_terms);
        etReferrerCode = (EditText) findViewById(R.id.referer_code);
        tvTerms = (TextView) findViewById(R.id.terms);
    }

    private void initMembers() {
        context = this;
    }

    /**
     * Selection listener that toasts the chosen position with the id of the state at that
     * position, or toasts that nothing was chosen.
     */
    private OnItemSelectedListener stateListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(View view, int position, long id) {
            Toast.makeText(RegistrationActivity.this,
                    "Item on position " + position + " : " + stateList.get(position).getId() +
                            " Selected", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNothingSelected() {
            Toast.makeText(RegistrationActivity.this, "Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks on the terms checkbox also arrive here but match no case; its checked state is
        // read only when Register is pressed.
        switch (v.getId()) {
            case R.id.btn_register:
                Util.hideKeyboard(this);
                // Without a network, nothing is read or validated and only a toast is shown.
                if (Util.isNetworkAvailable(context)) {
                    fname = etFname.getText().toString().trim();
                    lname = etLname.getText().toString().trim();
                    password = etPassword.getText().toString().trim();
                    confirmPassword = etConfirmPassword.getText().toString().trim();
                    phone = etPhone.getText().toString().trim();
                    mail = etMail.getText().toString().trim();


                    // Validation stops at the first failing rule. The empty-field branches set
                    // their own field's error and clear the errors of fields checked earlier,
                    // while the later rules (email format, password match, plan, terms) report by
                    // toast.
                    if (!Util.validateText(fname)) {
                        llFname.setError(getString(R.string.first_name_validation));
                    } else if (!Util.validateText(lname)) {
                        llLname.setError(getString(R.string.last_name_validation));
                        llFname.setErrorEnabled(false);
                    } else if (!Util.validateText(phone)) {
                        llPhone.setError(getString(R.string.phone_validation));
                        llFname.setErrorEnabled(false);
                        llLname.setErrorEnabled(false);
                    } else if (!Util.validateText(mail)) {
                        llMail.setError(getString(R.string.email_validation));
                        llFname.setErrorEnabled(false);
                        llLname.setErrorEnabled(false);
                        llPhone.setErrorEnabled(false);
                    } else if (!ValidationUtil.isValidEmail(mail)) {
                        llMail.setErrorEnabled(false);
                        Toast.makeText(context, getString(R.string.email_proper_format), Toast.LENGTH_SHORT).show();
                    } else if (!Util.validateText(password)) {
                        llPassword.setError(getString(R.string.password_validation));
                        llFname.setErrorEnabled(false);
                        llLname.setErrorEnabled(false);
                        llPhone.setErrorEnabled(false);
                        llMail.setErrorEnabled(false);
                    } else if (!Util.validateText(confirmPassword)) {
                        llRepassword.setError(getString(R.string.confirm_password_validation));
                        llFname.setErrorEnabled(false);
                        llLname.setErrorEnabled(false);
                        llPhone.setErrorEnabled(false);
                        llMail.setErrorEnabled(false);
                        llPassword.setErrorEnabled(false);
                    }  else if (!password.equals(confirmPassword)) {
                        Toast.makeText(this, getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
                    } else if (planId == 0) {
                        Toast.makeText(this, getString(R.string.select_plan), Toast.LENGTH_SHORT).show();
                    } else if (!chkTerms.isChecked()) {
                        Toast.makeText(this, getString(R.string.terms_chk), Toast.LENGTH_SHORT).show();
                    } else {
                        llFname.setErrorEnabled(false);
                        llLname.setErrorEnabled(false);
                        llPhone.setErrorEnabled(false);
                        llMail.setErrorEnabled(false);
                        llPassword.setErrorEnabled(false);
                        llRepassword.setErrorEnabled(false);
                        // trialPlanId is an Integer and is unboxed here, so the ids are compared
                        // by value. Trial sign-ups register at once with a null nonce; other plans
                        // go through checkout and register from onActivityResult.
                        if(trialPlanId != planId) {
                            doCheckout();
                        } else {
                            doRegistrationOnServer(null);
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.terms:
                // Opens the terms page in the in-app web view screen, passing its address and
                // title as extras.
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", "https://www.app.example/terms-of-use?header=off&footer=off");
                intent.putExtra("title", "Terms And Conditions");
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the terms page in a dialog. The Close button starts hidden and appears only when a
     * page finishes loading after a link inside the view has been followed.
     */
    private void showPopUp() {

        // A one-element array lets the anonymous WebViewClient set the flag from its callback.
        final boolean[] isRedirected = new boolean[1];
        final AlertDialog.Builder alert = new AlertDialog.Builder(
                this);
        alert.setTitle("Terms And Condition");

        final WebView wv = new WebView(this);
        wv.loadUrl("https://www.app.example/terms-of-use?header=off&footer=off");
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setBuiltInZoomControls(true);

        alert.setView(wv);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = alert.create();
        dialog.show();
        // The button can be fetched only after show(), because the dialog creates its buttons when
        // it is first shown.
        final Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setVisibility(View.GONE);

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in the same view and returns true so the system does not open it
                // elsewhere; the flag records that navigation has happened.
                view.loadUrl(url);
                isRedirected[0] = true;
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished called " + url);
                super.onPageFinished(view, url);

                if (isRedirected[0]) {
                    buttonNegative.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Sends the sign-up with the field values stored by the last Register click, plus the state
     * and plan ids, the device registration token, the referrer code and the payment nonce, which
     * is null for the trial plan. A progress dialog stays up until a reply or failure arrives.
     * stateId is sent as 0 when no state was picked.
     */
    private void doRegistrationOnServer(String nonce) {
        showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        SignupRequest request = new SignupRequest();
        request.setDevice_id(PrefHelper.getRegistrationToken(context));
        request.setEmail(mail);
        request.setFirst_name(fname);
        request.setLast_name(lname);
        request.setPassword(password);
        request.setState_id(String.valueOf(stateId));
        request.setPlan_id(String.valueOf(planId));
        request.setTelephone(phone);
        request.setPayment_method_nonce(nonce);
        request.setRef(etReferrerCode.getText().toString().trim());

        Call<LoginResponse> call = service.register(request);
        call.enqueue(new retrofit.Callback<LoginResponse>() {

            @Override
            public void onResponse(Response<LoginResponse> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    LoginResponse generalMsg = response.body();
                    String code = generalMsg.getCode();
                    // The reply code is compared with the success string resource, ignoring case;
                    // any other code is handled as a rejected sign-up.
                    if (code.equalsIgnoreCase(getString(R.string.success))) {
                        Toast.makeText(context, "You have successfully registered", Toast.LENGTH_SHORT).show();

                        LoginResponse.Identity identity = generalMsg.getIdentity();


                        // User, limits, token, user id, role, email and assistant roles go to
                        // preferences, and the profile goes to the database, before Home is opened.
                        PrefHelper.setUser(generalMsg);
                        LoginResponse.Limits.save(generalMsg.getLimits());
                        PrefHelper.saveAccessToken(identity.getAccessToken().trim());
                        PrefHelper.saveUserId(generalMsg.getId().toString());
                        PrefHelper.saveUserRole(generalMsg.getRole());
                        PrefHelper.saveUserEmail(identity.getEmail());
                        List<String> strings = generalMsg.getRoles();
                        PrefHelper.saveAssistantRoles(strings);
                        LoginResponse.Profile profile = generalMsg.getProfile();
                        DbHandler.saveProfile(profile, context);
                        // RESULT_OK tells the screen that opened this one that sign-up finished,
                        // and finish() removes this form from the back stack.
                        setResult(Activity.RESULT_OK);
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("from", "registration");
                        startActivity(intent);
                        finish();

                    } else {
                        // Error text comes from the nested errors lists if there are any, else
                        // from the flat error list. Entries are joined with no separator, so
                        // errors a and b show as ab. If both lists are empty, the reply's msg is
                        // toasted instead.
                        StringBuilder msg = new StringBuilder();
                        List<List<String>> list = generalMsg.getErrors();
                        if (list != null && list.size() > 0) {
                            for (List<String> strings : list) {
                                for (String s : strings) {
                                    msg.append(s);
                                }
                            }

                        } else {
                            if(generalMsg.error != null && generalMsg.error.size() > 0) {
                                List<String> error =  generalMsg.error;
                                for(String s : error) {
                                    msg.append(s);
                                }
                            }
                        }

                        if (msg.length() > 0) {
                            PropertyApplication.toast(msg.toString(), Toast.LENGTH_LONG);
                        } else {
                            PropertyApplication.toast(generalMsg.getMsg());
                        }

                    }
                } else {
                    // A reply outside the 2xx range ends here with a generic toast, and its body
                    // is not read.
                    Toast.makeText(context, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure" + ":" + t.getMessage());
                dismissProgressDialog();

            }
        });
    }


    /**
     * Opens the Braintree drop-in payment screen under the same request code as checkout, so its
     * result also arrives in onActivityResult.
     */
    public void onBraintreeSubmit() {
        DropInRequest dropInRequest = new DropInRequest()
                .clientToken("YOUR_BRAINTREE_CLIENT_TOKEN");
        startActivityForResult(dropInRequest.getIntent(this), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checkout and the drop-in both return here under REQUEST_CODE. On RESULT_OK the nonce
        // extra is sent with the sign-up. A cancel does nothing and leaves the form filled. Any
        // other result reads the drop-in error extra.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String nonce = data.getStringExtra("nonce");

                doRegistrationOnServer(nonce);

                // Send nonce to server
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // User canceled the payment
            } else {
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            }
        }
    }

    /**
     * Passes the whole plan list and the chosen plan id to the checkout screen. The cast requires
     * the list object in planList to be Serializable at runtime, or it throws.
     */
    private void doCheckout() {
        Intent intent = new Intent(this, CheckoutActivity.class);
        intent.putExtra("list", (Serializable) planList);
        intent.putExtra("planId", planId);
        startActivityForResult(intent, REQUEST_CODE);
    }
}
