/*
 * Changes the signed-in user's password. Each field's text watcher shows the password visibility
 * toggle only while the field holds text. On submit, with a network, the trimmed values are
 * checked in order: current, new and confirm must be non-blank, then new must equal confirm. Only
 * when all pass does changePassword send the three values with the stored access token. A success
 * code shows the server message and closes the screen; any other code is reported as a wrong
 * current password.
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
import com.alvato.rehab.beans.ChangePasswordRequest;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ChangePasswordActivity extends PropertyActivity implements View.OnClickListener {

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    /**
     * Each field is paired with the wrapper of the same prefix below. Its watcher toggles that
     * wrapper's visibility icon, and onClick sets errors on that wrapper.
     */
    private EditText etCurrentPassword,etNewPassword,etConfirmPassword;
    private Button btnSubmit;
    private Context context;
    private TextInputLayout curPasswordLayout,newPasswordLayout,confirmPasswordLayout;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        setMenuType(MenuType.NONE);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setToolbarWithBackArrow("Change Password");
        initViews();
        initMembers();
        initListener();
    }

    private void initViews() {
        etCurrentPassword = (EditText) findViewById(R.id.txt_current_password);
        etNewPassword = (EditText) findViewById(R.id.txt_new_password);
        etConfirmPassword = (EditText) findViewById(R.id.txt_confirm_password);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        curPasswordLayout = (TextInputLayout) findViewById(R.id.current_password_wrapper);
        newPasswordLayout = (TextInputLayout) findViewById(R.id.new_password_wrapper);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.confirm_password_wrapper);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
    }

    private void initListener() {
        btnSubmit.setOnClickListener(this);
        // The toggle follows the content. It is enabled when the first character is typed and
        // disabled again when the field is emptied, so an empty field never shows it.
        etCurrentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(charSequence.length()>0){
                    curPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                }else{
                    curPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same rule as the current-password watcher, applied to the new-password wrapper.
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(charSequence.length()>0){
                    newPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                }else{
                    newPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same rule again, applied to the confirm-password wrapper.
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(charSequence.length()>0){
                    confirmPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                }else{
                    confirmPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                Util.hideKeyboard(this);
                if(Util.isNetworkAvailable(context)){
                    // Values are trimmed, so leading or trailing spaces never become part of the
                    // password that is checked or sent.
                    String current_pass_value = curPasswordLayout.getEditText().getText().toString().trim();
                    String new_pass_value = newPasswordLayout.getEditText().getText().toString().trim();
                    String confirm_pass_value = confirmPasswordLayout.getEditText().getText().toString().trim();
                    // Checks stop at the first failure, so one click raises one field error. Each
                    // later branch first clears errors on the fields that already passed.
                    if(!Util.validateText(current_pass_value)){
                        curPasswordLayout.setError("Current Password cannot be blank");
                    }else if(!Util.validateText(new_pass_value)){
                        curPasswordLayout.setErrorEnabled(false);
                        newPasswordLayout.setError("New Password cannot be blank");
                    }else if(!Util.validateText(confirm_pass_value)){
                        curPasswordLayout.setErrorEnabled(false);
                        newPasswordLayout.setErrorEnabled(false);
                        confirmPasswordLayout.setError("Confirm Password cannot be blank");
                    }else if(!new_pass_value.equals(confirm_pass_value)){
                        Toast.makeText(context, "New Password and Confirm Password must be same.", Toast.LENGTH_SHORT).show();
                    }else {
                        // All three errors are cleared before the request so none stay visible
                        // from earlier clicks.
                        curPasswordLayout.setErrorEnabled(false);
                        newPasswordLayout.setErrorEnabled(false);
                        confirmPasswordLayout.setErrorEnabled(false);
                        changePassword(current_pass_value,new_pass_value,confirm_pass_value);
                    }

                }else {
                    Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void changePassword(String current_pass_value, String new_pass_value, String confirm_pass_value) {
        // The header value comes from the access token kept in preferences, formatted by Util.
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        showProgressDialog(this, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        ChangePasswordRequest request =new ChangePasswordRequest();
        request.setPassword(current_pass_value);
        request.setNewpass(new_pass_value);
        // The confirmation is sent as well, so the server receives all three values.
        request.setRepeatnewpass(confirm_pass_value);
        Call<GeneralMsg> call = service.changePassword(authorization,request);
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                dismissProgressDialog();
                if(response.isSuccess()){
                    GeneralMsg generalMsg =  response.body();
                    if(generalMsg!=null){
                        // Success is a case-insensitive match of the body code against the success
                        // string resource.
                        if(generalMsg.getCode().equalsIgnoreCase(getResources().getString(R.string.success))){
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            // Every non-success code is shown as an incorrect current password,
                            // whatever the server message says. The screen stays open to retry.
                            Toast.makeText(context, "Your current password is incorrect.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    // Covers any reply that Retrofit does not count as successful, that is, a
                    // non-2xx HTTP status.
                    Toast.makeText(context,  getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures are only logged. Closing the dialog lets the user submit again.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

}
