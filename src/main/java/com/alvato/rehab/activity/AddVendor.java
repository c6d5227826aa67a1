/*
 * Lets the user create a vendor. When a VendorList.Model arrives under the "object" intent extra,
 * it renames that vendor instead. onCreate finds the views, then reads the extra, which sets the
 * toolbar title and prefills the name, then wires the submit button. A submit click needs a
 * network and a non-blank name. sendVendorToServer then posts the trimmed name with the stored
 * access token, and the screen closes only when the server's code matches the success string.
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
import com.alvato.rehab.beans.VendorList;
import com.alvato.rehab.beans.VendorRequest;
import com.alvato.rehab.beans.VendorResponse;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class AddVendor extends PropertyActivity implements View.OnClickListener {

    private static final String TAG = AddVendor.class.getSimpleName();
    private Button btnSubmit;
    private EditText etVendor;
    private TextInputLayout llVendor;
    private Context context;
    /**
     * Vendor being edited. Null means create mode, and this one value decides both the toolbar
     * title and whether a vendor id is sent with the request.
     */
    private VendorList.Model object;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.NONE);
        setContentView(R.layout.add_vendor);
        init();
    }

    /**
     * Views must be found before initMembers, because initMembers writes the existing name into
     * etVendor.
     */
    private void init() {
        initViews();
        initMembers();
        initListener();
    }
    private void initViews() {
        llVendor = (TextInputLayout) findViewById(R.id.name_wrapper);
        etVendor = (EditText) findViewById(R.id.name);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }
    private void initMembers() {
        context = this;
        // A missing extra yields null, which selects create mode.
        object = (VendorList.Model)getIntent().getSerializableExtra("object");
        if(object!=null){
            setToolbarWithBackArrow("Update Vendor");
            etVendor.setText(object.getVendor());
        }else {
            setToolbarWithBackArrow("Create Vendor");
        }

    }
    private void initListener() {
        btnSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                Util.hideKeyboard(this);
                if (Util.isNetworkAvailable(context)) {
                    String vendor = etVendor.getText().toString().trim();
                    // The name is trimmed before this check, so a name of only spaces fails and
                    // shows the error on the wrapper without calling the server.
                    if(!Util.validateText(vendor)){
                        llVendor.setError(getString(R.string.address_validation));
                        return;
                    }
                    // Clears an error left by an earlier failed click before the request goes out.
                    llVendor.setErrorEnabled(false);
                    sendVendorToServer();
                } else {
                    Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void sendVendorToServer() {
        showProgressDialog(this, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        String authToken= Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        VendorRequest request = new VendorRequest();
        // Re-reads and trims the field, which gives the same text that passed validation in
        // onClick.
        request.setVendor(etVendor.getText().toString().trim());
        Call<VendorResponse> call = null;
        // Both modes use the same createVendor endpoint. A vendor id string marks an update, and
        // null asks for a new vendor.
        if(object!=null){
            call = service.createVendor(authToken,String.valueOf(object.getVendorId()),request);
        }else {
            call = service.createVendor(authToken,null,request);
        }
        call.enqueue(new Callback<VendorResponse>() {
            @Override
            public void onResponse(Response<VendorResponse> response)
            {
                // Dismissed first, so the dialog closes on every outcome, including a null body.
                dismissProgressDialog();
                if (response.isSuccess())
                {
                    VendorResponse vendorResponse = response.body();
                    if (vendorResponse!=null) {
                        // Compared case-insensitively with the success string resource. Any other
                        // code shows the server's own message and keeps the screen open for
                        // another try.
                        if(vendorResponse.getCode().equalsIgnoreCase(getString(R.string.success))){
                            Toast.makeText(context, "You have successfully added Vendor.", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(context, vendorResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(context, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A network or parsing failure is only logged. Closing the dialog leaves the form
                // usable for another submit.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }
}
