/*
 * Creates a department, or updates one when an existing department arrives with the launching
 * intent. onCreate wires the views, reads the optional "object" extra to prefill the name and pick
 * the toolbar title, and attaches the submit listener. On submit, the name is checked for
 * connectivity and non-empty text, then sent with the stored access token. A success code closes
 * the screen; any other reply is shown as a toast.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.DeptList;
import com.alvato.rehab.beans.DeptRequest;
import com.alvato.rehab.beans.DeptResponse;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class AddDepartment extends PropertyActivity implements View.OnClickListener {
    private static final String TAG = AddDepartment.class.getSimpleName();
    private Context context;
    private EditText etDept;
    private TextInputLayout llDept;
    private Button btnSubmit;
    /**
     * Department passed in under the "object" extra; null means create mode, non-null means update
     * mode with its id sent to the server.
     */
    private DeptList.Model object;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.NONE);
        setContentView(R.layout.add_department);
        init();
    }

    private void init() {
        initViews();
        initMembers();
        initListener();
    }

    private void initViews() {
        llDept = (TextInputLayout) findViewById(R.id.name_wrapper);
        etDept = (EditText) findViewById(R.id.name);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Must run after initViews, because it writes the prefilled name into etDept.
     */
    private void initMembers() {
        context = this;
        object = (DeptList.Model) getIntent().getSerializableExtra("object");
        if (object != null) {
            etDept.setText(object.getDepartment());
            setToolbarWithBackArrow("Update Department");
        } else {
            setToolbarWithBackArrow("Create Department");
        }
    }

    private void initListener() {
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Checks run in order: keyboard hidden, then connectivity, then text; only when all pass is
     * the request sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                Util.hideKeyboard(this);
                if (!Util.isNetworkAvailable(context)) {
                    Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed text is validated, so a name of only spaces is rejected; a valid
                    // name also clears any earlier error on the wrapper.
                    if (!(Util.validateText(etDept.getText().toString().trim()))) {
                        llDept.setError(getString(R.string.address_validation));
                    } else {
                        llDept.setErrorEnabled(false);
                        sendDeptToServer();
                    }
                }
                break;
        }
    }

    private void sendDeptToServer() {
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        // The header is built from the access token saved in preferences, so the user must already
        // be signed in.
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        DeptRequest deptRequest = new DeptRequest();
        deptRequest.setDepartment(etDept.getText().toString().trim());
        Call<DeptResponse> call;
        // Both modes use createDepartment; the second argument carries the department id as a
        // string when updating and null when creating.
        if (object != null) {
            call = service.createDepartment(authToken, String.valueOf(object.getDepartmentId()), deptRequest);
        } else {
            call = service.createDepartment(authToken, null, deptRequest);

        }
        call.enqueue(new Callback<DeptResponse>() {
            @Override
            public void onResponse(Response<DeptResponse> response) {
                // The progress dialog is dismissed before the body is inspected, so it closes on
                // every reply, including a null body, which shows nothing.
                dismissProgressDialog();
                if (response.isSuccess()) {
                    DeptResponse deptResponse = response.body();
                    if (deptResponse != null) {

                        // Success means the body's code equals the app's success string, ignoring
                        // case; then the screen closes.
                        if (deptResponse.getCode().equalsIgnoreCase(getResources().getString(R.string.success))) {
                            Toast.makeText(context, "You have successfully added Department.", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(context, deptResponse.getMsg(), Toast.LENGTH_SHORT).show();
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
