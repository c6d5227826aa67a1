/*
 * Lets the user create a new assistant account or edit an existing one, depending on whether a
 * serialized ViewAssistant arrives as the "model" extra. On start it fetches the role list from
 * the server and builds one radio button per role. When an assistant was passed in, its names,
 * email and matching role are filled in only after the roles arrive, since the buttons exist only
 * then. The submit button validates the form and sends either a create or an update request, both
 * built from the same fields and the shared roles field. Each request shows a progress dialog that
 * both callback methods dismiss first, and a success code closes the screen.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.AssistantRequest;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.VAResponse;
import com.alvato.rehab.beans.VARole;
import com.alvato.rehab.beans.ViewAssistant;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;
import com.alvato.rehab.util.ValidationUtil;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CreateVAActivity extends PropertyActivity implements View.OnClickListener {
    private static final String TAG = CreateVAActivity.class.getSimpleName();
    private TextInputLayout llFname;
    private TextInputLayout llLname;
    private TextInputLayout llMail;
    private TextInputLayout llPassword;
    private EditText etFname;
    private EditText etLname;
    private EditText etMail;
    private EditText etPassword;
    private Button btnSubmit;
    private Context context;
    private RadioGroup roleGroup;
    /**
     * Key of the selected role, set by the radio buttons' check listener and by setData, and sent
     * as-is in both requests; stays null if no role is ever checked.
     */
    private String roles;
    private LinearLayout mainLayout;
    /**
     * Assistant being edited; null means create mode, which changes the toolbar title, the
     * password rule and which request onClick sends.
     */
    private ViewAssistant object;
    /**
     * Server id of the edited assistant, sent as a string with the update call; remains 0 in
     * create mode.
     */
    private int id;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_va);
        setMenuType(MenuType.NONE);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        // Views come first and members second because initData reads the context for the access
        // token, and its callback uses object, the role group and the main layout.
        initViews();
        initMembers();
        initData();
        initListener();
    }

    /**
     * Copies the edited assistant into the form and checks its role buttons; the password field is
     * left empty.
     */
    private void setData() {
        ViewAssistant.Model model = object.getModel();
        ViewAssistant.Profile profile = object.getProfile();
        etFname.setText(profile.getFirstName());
        etLname.setText(profile.getLastName());
        etMail.setText(model.getEmail());
        List<ViewAssistant.Role> roleList = object.getRoles();
        if (roleList != null && roleList.size() > 0) {
            for (ViewAssistant.Role role : roleList) {
                // Buttons got ids 1 to n in the order they were added, so the child at index i
                // carries id i + 1 and findViewById on it returns the button itself; for example,
                // the third role sits at index 2 with id 3.
                for (int i = 0; i < roleGroup.getChildCount(); i++) {
                    View child = roleGroup.getChildAt(i);
                    RadioButton roleButton = child.findViewById(i + 1);
                    VARole vaRole = (VARole) roleButton.getTag();
                    // Keys and role names are compared case-insensitively, so a key "admin"
                    // matches a role named "Admin"; the inner loop stops at the first matching
                    // button.
                    if (vaRole.getKey().toLowerCase().equals(role.getName().toLowerCase())) {
                        roleButton.setChecked(true);
                        // If several roles match, roles ends with the key of the last match.
                        roles = vaRole.getKey();
                        break;
                    }
                }
            }
        }
    }

    private void initViews() {
        llFname = findViewById(R.id.fname_wrapper);
        llLname = findViewById(R.id.lname_wrapper);
        llMail = findViewById(R.id.mail_wrapper);
        llPassword = findViewById(R.id.password_wrapper);
        etFname = findViewById(R.id.fname);
        etLname = findViewById(R.id.lname);
        etMail = findViewById(R.id.email);
        etPassword = findViewById(R.id.password);
        btnSubmit = findViewById(R.id.btn_submit);
        roleGroup = findViewById(R.id.layout);
        mainLayout = findViewById(R.id.main_layout);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
        object = (ViewAssistant) getIntent().getSerializableExtra("model");
        // A non-null extra switches to edit mode and keeps the model id for the update request.
        if (object != null) {
            id = object.getModel().getId();
            setToolbarWithBackArrow("Edit Profile");
        } else {
            setToolbarWithBackArrow("Create Profile");
        }
    }

    private void initListener() {
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Loads the roles and turns each into a radio button.
     */
    private void initData() {
        showProgressDialog(CreateVAActivity.this, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<List<VARole>> call = service.VARoles(authToken);

        call.enqueue(new Callback<List<VARole>>() {
            @Override
            public void onResponse(Response<List<VARole>> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    List<VARole> vaRoles = response.body();
                    if (vaRoles != null && vaRoles.size() > 0) {
                        // Ids start at 1 and grow by one per role; setData depends on this
                        // numbering to find the buttons.
                        int i = 1;
                        for (VARole vaRole : vaRoles) {
                            getLayoutInflater().inflate(R.layout.layout_checkbox, null);
                            final RadioButton box = new RadioButton(CreateVAActivity.this);
                            box.setId(i++);
                            box.setText(vaRole.getInfo());
                            // The role object rides on the button as its tag so the listener and
                            // setData can read its key back.
                            box.setTag(vaRole);
                            roleGroup.addView(box);

                            mainLayout.requestLayout();
                            mainLayout.invalidate();

                            roleGroup.requestLayout();
                            roleGroup.invalidate();

                            // Only a check, not an uncheck, updates roles, so the field holds the
                            // key of the most recently checked button.
                            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    VARole vaRole = (VARole) box.getTag();
                                    if (isChecked)
                                        roles = vaRole.getKey();
                                }
                            });
                        }
                        // Prefilling happens only here, once the buttons exist; with a null or
                        // empty role list the form is never prefilled.
                        if (object != null)
                            setData();
                    }
                } else {
                    // A non-success HTTP status shows a generic error toast and builds no buttons.
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                //handle execution failures like no internet connectivity
                Log.d(TAG, "onFailure:" + t.getMessage());
                // Transport failures are only logged; dismissing the dialog leaves the screen
                // usable with whatever buttons exist.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                Util.hideKeyboard(this);
                if (Util.isNetworkAvailable(context)) {
                    String fname = etFname.getText().toString().trim();
                    String lname = etLname.getText().toString().trim();
                    String mail = etMail.getText().toString().trim();
                    String password = etPassword.getText().toString().trim();
                    // Checks run in a fixed order and stop at the first failure: first name, last
                    // name, email present, email format, then password; each later failure clears
                    // the errors on fields already passed, so first name "Ann" with an empty last
                    // name sets the last-name error and disables the first-name one.
                    if (!Util.validateText(fname)) {
                        llFname.setError(getString(R.string.first_name_validation));
                        return;
                    } else if (!Util.validateText(lname)) {
                        llLname.setError(getString(R.string.last_name_validation));
                        llFname.setErrorEnabled(false);
                        return;
                    } else if (!Util.validateText(mail)) {
                        llMail.setError("Please enter Email Address.");
                        llFname.setErrorEnabled(false);
                        llLname.setErrorEnabled(false);
                        return;
                    } else if (ValidationUtil.isValidEmail(mail)) {
                        // A password is required only when creating; in edit mode an empty
                        // password is accepted and still sent.
                        if(object==null){
                            if (!Util.validateText(password)) {
                                llPassword.setError(getString(R.string.password_validation));
                                llFname.setErrorEnabled(false);
                                llLname.setErrorEnabled(false);
                                llMail.setErrorEnabled(false);
                                return;
                            }else{
                                llFname.setErrorEnabled(false);
                                llLname.setErrorEnabled(false);
                                llMail.setErrorEnabled(false);
                                llPassword.setErrorEnabled(false);
                                if(object!=null)
                                    updateAssistant();
                                else
                                    createAssistant();
                            }
                        }else{
                            llFname.setErrorEnabled(false);
                            llLname.setErrorEnabled(false);
                            llMail.setErrorEnabled(false);
                            llPassword.setErrorEnabled(false);
                            if(object!=null)
                                updateAssistant();
                            else
                                createAssistant();
                        }

                    } else {
                        // A present but malformed email clears the field error and reports the
                        // format problem as a toast instead.
                        llMail.setErrorEnabled(false);
                        Toast.makeText(context, getString(R.string.email_proper_format), Toast.LENGTH_SHORT).show();
                        return;
                    }


                } else {
                    // Without a network nothing is validated or sent.
                    Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }
            // The submit case has no break, so after it control falls into default, which only
            // breaks.
            default:
                break;
        }
    }

    /**
     * Builds the request from the current form and the selected role key and sends it; a code
     * equal, ignoring case, to the success string shows the server message and closes the screen.
     */
    private void createAssistant() {
        showProgressDialog(CreateVAActivity.this, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        final AssistantRequest assistantRequest = new AssistantRequest();
        assistantRequest.setFirstName(etFname.getText().toString().trim());
        assistantRequest.setLastName(etLname.getText().toString().trim());
        assistantRequest.setEmail(etMail.getText().toString().trim());
        assistantRequest.setPassword(etPassword.getText().toString().trim());
        assistantRequest.setRoles(roles);

        Call<VAResponse> call = service.createAssistant(authToken, assistantRequest);

        call.enqueue(new Callback<VAResponse>() {
            @Override
            public void onResponse(Response<VAResponse> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    VAResponse vaResponse = response.body();
                    // A successful response with no body only dismisses the dialog and shows
                    // nothing.
                    if (vaResponse != null) {
                        if (vaResponse.getCode().equalsIgnoreCase(getResources().getString(R.string.success))) {
                            Toast.makeText(context, vaResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            List<List<String>> lists = vaResponse.getError();
                            // Only the first message of the first error list is shown, so an error
                            // response here must carry at least one non-empty list.
                            String msg = lists.get(0).get(0);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                //handle execution failures like no internet connectivity
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Maps the form to a request exactly as createAssistant does, but sends the stored id along
     * and gets a plain message back; that message is shown for success and failure codes alike,
     * and only success closes the screen.
     */
    private void updateAssistant() {
        showProgressDialog(CreateVAActivity.this, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        final AssistantRequest assistantRequest = new AssistantRequest();
        assistantRequest.setFirstName(etFname.getText().toString().trim());
        assistantRequest.setLastName(etLname.getText().toString().trim());
        assistantRequest.setEmail(etMail.getText().toString().trim());
        assistantRequest.setPassword(etPassword.getText().toString().trim());
        assistantRequest.setRoles(roles);
        Call<GeneralMsg> call = service.updateAssistant(authToken, assistantRequest,String.valueOf(id));
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    GeneralMsg generalMsg = response.body();
                    if (generalMsg != null) {
                        if (generalMsg.getCode().equalsIgnoreCase(getResources().getString(R.string.success))) {
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                //handle execution failures like no internet connectivity
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }
}
