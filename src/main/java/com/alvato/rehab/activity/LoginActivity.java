/*
 * Shows the login form, checks the email and password locally, then posts them with `RestClient`
 * and, on a success code, stores the returned identity, role, limits and profile before opening
 * `HomeActivity` and finishing. On creation, if the local state table is empty, it fetches the
 * state list from the server and inserts each state through `stateDao`, so later launches skip the
 * fetch. A profile whose verified flag is 0 gets a dialog: YES asks the server to resend the
 * verification mail with the returned access token and keeps this screen, NO continues with the
 * normal login steps. Sign-up opens `RegistrationActivity` for a result, and this screen closes
 * when that returns `RESULT_OK`.
 */
package com.alvato.rehab.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvato.rehab.R;
import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.LoginRequest;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.StateRes;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.database.DbHandler;
import com.alvato.rehab.dialog.ForgetPasswordDialog;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DialogUtils;
import com.alvato.rehab.util.Util;
import com.alvato.rehab.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class LoginActivity extends PropertyActivity implements View.OnClickListener,TextWatcher{


    /**
     * Sent with the `RegistrationActivity` launch and matched in `onActivityResult`, so only a
     * result from that screen can close this one.
     */
    private static final int REQUEST_CODE = 100;
    private static final String TAG = LoginActivity.class.getSimpleName();
    private EditText etUserName, etPassword;
    private Button btnLogin;
    private TextView txtSignUp,txtForgot;
    private TextInputLayout userInputLayout,passwordInputLayout;
    private AppDatabase database;
    /**
     * Keeps the last state list from the server; each entry is copied into a database entity in
     * `initData`.
     */
    private List<StateRes.State> stateList;
    /**
     * Holds one label per fetched state, built as the name followed by the country code in
     * parentheses, e.g. name "X" and code "Y" give "X (Y)".
     */
    private final ArrayList<String> states = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        setMenuType(MenuType.NONE);

        mActivity = this;
        init();
    }


    public void init() {

        setToolBar(getResources().getString(R.string.login));
        initViews();
        initMembers();

        // The fetch runs only while the table has no rows, so a failed or empty response leaves
        // the count at zero and the next creation tries again.
        if(database.stateDao().getCount() == 0) {
            initData();
        }
        initListener();
    }

    private void initViews() {
        btnLogin = (Button) findViewById(R.id.btn_submit);
        etUserName = (EditText) findViewById(R.id.username);
        etPassword = (EditText) findViewById(R.id.password);
        userInputLayout = (TextInputLayout) findViewById(R.id.usernameWrapper);
        passwordInputLayout = (TextInputLayout) findViewById(R.id.passwordWrapper);
        txtSignUp = (TextView) findViewById(R.id.sign_up);
        txtForgot = (TextView) findViewById(R.id.forgot_password);
    }

    private void initMembers() {
        // `database` must be set here, before `init` reads the state count, which is why
        // `initMembers` runs before that check.
        database = AppDatabase.getAppDatabase(this);
        SpannableString content = new SpannableString(txtSignUp.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtSignUp.setText(content);

        SpannableString forgotContent = new SpannableString(txtForgot.getText());
        forgotContent.setSpan(new UnderlineSpan(), 0, forgotContent.length(), 0);
        txtForgot.setText(forgotContent);
        // The toolbar is hidden after `setToolBar` has given it a title, so this screen shows no
        // toolbar at all.
        toolbar.setVisibility(View.GONE);
    }

    private void initListener() {
        btnLogin.setOnClickListener(this);
        txtSignUp.setOnClickListener(this);
        // Only the password field is watched; its text length drives the visibility toggle in
        // `onTextChanged`.
        etPassword.addTextChangedListener(this);
        txtForgot.setOnClickListener(this);
    }

    private void initData() {
        // The progress dialog opened here is closed in both `onResponse` and `onFailure`, so it
        // does not stay up on either outcome.
        showProgressDialog(this,"");
        RestClient.GitApiInterface service = RestClient.getClient();
        Call<StateRes> call = service.stateList();
        call.enqueue(new Callback<StateRes>() {
            @Override
            public void onResponse(Response<StateRes> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    StateRes stateRes = response.body();
                    stateList = stateRes.getStates();
                    if (stateList != null && stateList.size() > 0) {
                        for (StateRes.State state : stateList) {
                            states.add(state.getName() +" ("+ state.getCountryCode() +")");
                            com.alvato.rehab.entity.State stateEntity = new com.alvato.rehab.entity.State();
                            stateEntity.setId(state.getId());
                            stateEntity.setName(state.getName());
                            stateEntity.setCode(state.getCode());
                            stateEntity.setCountryCode(state.getCountryCode());

                            // Each state is inserted with its own call rather than as one batch.
                            database.stateDao().insertAll(stateEntity);
                        }
                    }
                } else {
                    // A non-success HTTP status shows a toast, while a network failure in
                    // `onFailure` is only logged.
                    PropertyApplication.toast(getResources().getString(R.string.server_response_error));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                Util.hideKeyboard(this);
                if (Util.isNetworkAvailable(this)) {
                    String password = etPassword.getText().toString().trim();
                    String email = etUserName.getText().toString().trim();
                    // The checks run in this order: an empty email sets the username error; a
                    // non-empty email in a bad format shows a toast; a valid email with an empty
                    // password sets the password error; only then is the login request sent.
                    if (!Util.validateText(email)) {
                        userInputLayout.setError(getString(R.string.email_validation));
                    } else if(ValidationUtil.isValidEmail(email)) {
                        if (!Util.validateText(password)) {
                            passwordInputLayout.setError(getString(R.string.password_validation));
                        } else {
                            doLoginOnServer();
                        }
                    } else {
                        // Turns off the error display on the username field, so the bad-format
                        // message appears only as a toast.
                        userInputLayout.setErrorEnabled(false);
                        PropertyApplication.toast(getString(R.string.email_proper_format));
                    }
                } else {
                    PropertyApplication.toast(getString(R.string.internet_not_available));
                }
                break;
            case R.id.sign_up:
                Intent intent = new Intent(this, RegistrationActivity.class);
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.forgot_password:
                ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog("Forgot Password?");
                forgetPasswordDialog.show(getFragmentManager(),ForgetPasswordDialog.class.getSimpleName());
                break;
        }
    }

    private void doLoginOnServer() {
        // The fields are read and trimmed again here the same way as in `onClick`, so the values
        // sent match the ones just checked.
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        showProgressDialog(this,"");
        RestClient.GitApiInterface service = RestClient.getClient();
        LoginRequest request = new LoginRequest();
        request.setUsername(userName);
        request.setPassword(password);
        Call<LoginResponse> call = service.login(request);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    final LoginResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        // The response code is compared, ignoring case, with the success string
                        // resource; any other code goes to the error branch.
                        if (loginResponse.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            final LoginResponse.Identity identity = loginResponse.getIdentity();
                            final LoginResponse.Profile profile = loginResponse.getProfile();

                            // A verified flag of 0 holds back navigation until the user answers
                            // the dialog. Choosing YES only resends the mail, which leaves the
                            // user on this screen, and choosing NO runs `loginSuccess` as for a
                            // verified user.
                            if(profile.getIsVerified() == 0) {
                                DialogUtils.showErrorDialogWithTitle(LoginActivity.this,"Resend Mail","Please verify your account, if not received any mail click on YES",
                                        PropertyApplication.string(R.string.yes), PropertyApplication.string(R.string.no),
                                        new DialogUtils.DialogCallBackAdapter() {
                                            @Override
                                            public void onPositiveClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                super.onPositiveClick(dialog, which);
                                                resendMail(identity.getAccessToken().trim());
                                            }
                                            @Override
                                            public void onNegativeClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                super.onNegativeClick(dialog, which);
                                                loginSuccess(loginResponse);
                                            }
                                        });
                            } else {
                                loginSuccess(loginResponse);
                            }

                        } else {
                            // Errors come as a list of lists. The first message of the first group
                            // is shown when both levels are non-empty; otherwise the top-level
                            // message is shown.
                            if(loginResponse.getErrors() != null && !loginResponse.getErrors().isEmpty()
                                    && loginResponse.getErrors().get(0) != null && !loginResponse.getErrors().get(0).isEmpty()) {
                                PropertyApplication.toast(loginResponse.getErrors().get(0).get(0).toString());
                            } else {
                                PropertyApplication.toast(loginResponse.getMsg());
                            }
                        }
                    }
                } else {
                    PropertyApplication.toast(getResources().getString(R.string.server_response_error));
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void loginSuccess(LoginResponse loginResponse) {
        LoginResponse.Identity identity = loginResponse.getIdentity();
        LoginResponse.Profile profile = loginResponse.getProfile();
        LoginResponse.Limits limits = loginResponse.getLimits();

        // The whole response is stored first, and then the token, id, role, email, limits and
        // roles are each saved on their own.
        PrefHelper.setUser(loginResponse);
        LoginResponse.PlanModification modification = loginResponse.getPlanModification();
        // The token is trimmed here just as it is before `resendMail`, so both paths use the same
        // token form.
        PrefHelper.saveAccessToken(identity.getAccessToken().trim());
        PrefHelper.saveUserId(loginResponse.getId().toString());
        PrefHelper.saveUserRole(loginResponse.getRole());

        PrefHelper.saveUserEmail(identity.getEmail());
        LoginResponse.Limits.save(limits);

        List<String> strings = loginResponse.getRoles();
        PrefHelper.saveAssistantRoles(strings);

        DbHandler.saveProfile(profile,LoginActivity.this);

        // The old plan's next date is saved only when both the modification and its date are
        // non-null, converted with `String.valueOf`.
        if(modification != null) {
            if(modification.getOldPlanNextDate() != null) {
                PrefHelper.setOldPlanNextDate(String.valueOf(modification.getOldPlanNextDate()));
            }
        }

        Intent homeIntent = new Intent(this, HomeActivity.class);
        // The verified flag is passed on because this method is also reached through the NO
        // choice, so `HomeActivity` can receive 0.
        homeIntent.putExtra("is_verified",profile.getIsVerified());
        startActivity(homeIntent);
        // Finishing removes the login screen from the back stack, so pressing back in the home
        // screen does not return here.
        finish();
    }

    private void resendMail(String token) {
        showProgressDialog(this,"");
        RestClient.GitApiInterface service = RestClient.getClient();

        // `Util` turns the raw token into the value sent in the authorization header.
        String authToken = Util.getHeaderAuthorization(token);
        Call<GeneralMsg> call = service.resendVerification(authToken);
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    GeneralMsg generalMsg = response.body();
                    if (generalMsg != null) {
                        // Both branches toast the server's message, so the user sees the server's
                        // own text whether the resend succeeded or not.
                        if (generalMsg.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            PropertyApplication.toast(generalMsg.getMsg());
                        } else {
                            PropertyApplication.toast(generalMsg.getMsg());
                        }
                    }
                } else {
                    PropertyApplication.toast(getString(R.string.server_response_error));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void goToDashboardActivity() {
        Intent iLogin = null;
        startActivity(iLogin);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The visibility toggle appears only while the password has text; for example, clearing
        // the field hides it again.
        if(s.length() > 0) {
            passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
        } else {
            passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a `RESULT_OK` from registration closes this screen; cancelling sign-up leaves the
        // login form open.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void showDialog(String mail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sign up Successful");
        builder.setMessage("Please verify your account, we have to send a verification link on this email id "+ mail +". After successful verification you can login into the app.");
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Create the AlertDialog
        AlertDialog alert = builder.create();
        alert.show();
    }

}
