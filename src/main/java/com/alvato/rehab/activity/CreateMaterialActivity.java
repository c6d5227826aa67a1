/*
 * Lets the user add a material entry, or edit one when a material id is passed in, by entering
 * text and picking a vendor and a department from spinners filled from the server. Startup runs
 * three asynchronous requests in a chain: the vendor list, then the department list from inside
 * the vendor response, then, when both a material id and a param id are set, the stored material.
 * The stored material's vendor and department ids are matched against the loaded id lists to
 * preselect the spinners. One progress dialog covers the whole chain, and submit sends the current
 * vendorId and deptId selections.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.DeptList;
import com.alvato.rehab.beans.MaterialRequest;
import com.alvato.rehab.beans.MaterialResponse;
import com.alvato.rehab.beans.RetrieveMaterial;
import com.alvato.rehab.beans.VendorList;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/**
 * Uses no menu, and handles the clicks of its own three buttons.
 */
public class CreateMaterialActivity extends PropertyActivity implements View.OnClickListener {
    private static final String TAG = CreateMaterialActivity.class.getSimpleName();
    private Context context;
    private TextView tvLabel;
    private TextInputLayout llText;
    private EditText etText;
    private MaterialBetterSpinner spVendor, spDept;
    private Button btnSubmit, btnVendor, btnDept;
    /**
     * Read from the "param_id" extra and 0 when the extra is absent. It is sent with every submit
     * and, together with a nonzero materialId, turns on loading of the stored material.
     */
    private int paramId;
    /**
     * Holds the last non-empty vendor list from the server; item clicks resolve a chosen name
     * against it, and it is null until the first load fills it.
     */
    private List<VendorList.Model> vendorModel;
    /**
     * Display names at the same indexes as vendorIds; this same list object backs the vendor
     * spinner adapter, so preselection can map an id's index to its label.
     */
    private List<String> vendorList = new ArrayList<>();
    private List<String> deptList = new ArrayList<>();
    private List<Integer> vendorIds = new ArrayList<>();
    private List<Integer> deptIds = new ArrayList<>();
    private List<DeptList.Model> deptModel;
    /**
     * Stays 0 until the user picks a vendor or a stored material is loaded; it is sent as a
     * string, so an unpicked vendor goes out as "0".
     */
    private int vendorId;
    private int deptId;
    /**
     * A nonzero value means edit mode: it sets the title, triggers retrieval of the material and
     * is passed to the create call as the material id.
     */
    private int materialId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.NONE);
        setContentView(R.layout.add_material);
        // Views are looked up first because initMembers moves focus to the label and initListener
        // attaches listeners to those views.
        init();
    }

    private void init() {
        initViews();
        initMembers();
        initData();
        initListener();
    }

    private void initViews() {
        llText = (TextInputLayout) findViewById(R.id.text_wrapper);
        etText = (EditText) findViewById(R.id.text);
        spVendor = (MaterialBetterSpinner) findViewById(R.id.sp_vendor);
        spDept = (MaterialBetterSpinner) findViewById(R.id.sp_department);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvLabel = (TextView) findViewById(R.id.label);
        btnVendor = (Button) findViewById(R.id.btn_vendor);
        btnDept = (Button) findViewById(R.id.btn_dept);


    }

    private void initMembers() {
        context = this;

        tvLabel.setFocusable(true);
        // Focus goes to the label when the screen opens, so the text field does not start out
        // focused.
        tvLabel.requestFocus();
        paramId = getIntent().getIntExtra("param_id", 0);
        materialId = getIntent().getIntExtra("material_id", 0);

        if (materialId != 0) {
            setToolbarWithBackArrow("Update Material");
        } else {
            setToolbarWithBackArrow("Add Material");
        }

    }

    private void initData() {
        // The dialog stays up across the vendor, department and optional retrieve calls; the final
        // step or any onFailure handler dismisses it.
        showProgressDialog(CreateMaterialActivity.this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        Call<VendorList> call = service.vendorList(authToken);
        call.enqueue(new retrofit.Callback<VendorList>() {
            @Override
            public void onResponse(Response<VendorList> response) {
                // The department list is requested on every HTTP response, successful or not,
                // before this response is examined. After a network failure (onFailure) it is
                // never requested.
                initDept();
                if (response.isSuccess()) {
                    VendorList vendorResponse = response.body();
                    // The code is compared case-insensitively with the success string; any other
                    // code leaves the spinner unchanged and shows no message.
                    if (vendorResponse != null && vendorResponse.getCode().equalsIgnoreCase(getString(R.string.success))) {
                        List<VendorList.Model> vendors = vendorResponse.getModel();
                        // If the list is missing or empty, the previous entries, vendorModel and
                        // adapter are kept.
                        if (vendors != null && vendors.size() > 0) {
                            vendorModel = vendors;

                            // Reloaded on restart, so drop the previous entries first
                            vendorList.clear();
                            vendorIds.clear();
                            for (VendorList.Model vendor : vendorModel) {
                                vendorList.add(vendor.getVendor());
                                vendorIds.add(vendor.getVendorId());
                            }
                            // A new adapter is built over the refilled list on each load.
                            ArrayAdapter<String> adapter =
                                    new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, vendorList);
                            spVendor.setAdapter(adapter);
                        }

                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The chain ends here, so neither the department list nor the stored material is
                // loaded.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }


    private void initDept() {
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        Call<DeptList> call = service.deptList(authToken);
        call.enqueue(new retrofit.Callback<DeptList>() {
            @Override
            public void onResponse(Response<DeptList> response) {
                // The retrieve call is only enqueued at this point; its response is handled later,
                // after this callback has refilled deptIds, so preselection can find the
                // department. Either branch leads to the dialog being dismissed.
                if (materialId != 0 && paramId != 0) {
                    retrieveMaterial();
                } else {
                    dismissProgressDialog();
                }
                if (response.isSuccess()) {
                    DeptList deptResponse = response.body();
                    if (deptResponse != null && deptResponse.getCode().equalsIgnoreCase(getString(R.string.success))) {
                        List<DeptList.Model> depts = deptResponse.getModel();
                        if (depts != null && depts.size() > 0) {
                            deptModel = depts;

                            // Reloaded on restart, so drop the previous entries first
                            deptList.clear();
                            deptIds.clear();
                            for (DeptList.Model model : deptModel) {
                                deptList.add(model.getDepartment());
                                deptIds.add(model.getDepartmentId());
                            }

                            ArrayAdapter<String> adapter =
                                    new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, deptList);
                            spDept.setAdapter(adapter);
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

    private void initListener() {
        btnSubmit.setOnClickListener(this);
        btnVendor.setOnClickListener(this);
        btnDept.setOnClickListener(this);

        spVendor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes vendorList, and the name at that index is then looked up in
                // vendorModel; when names repeat, the last match wins. Example: names [A, B, B]
                // with ids [1, 2, 3] and position 1 gives vendorId 3.
                String name = vendorList.get(position);
                for (VendorList.Model vendor : vendorModel) {
                    if (vendor.getVendor().equals(name)) {
                        vendorId = vendor.getVendorId();
                    }
                }
            }
        });
        spDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same name-based lookup as for vendors, applied to the department lists.
                String name = deptList.get(position);
                for (DeptList.Model dept : deptModel) {
                    if (dept.getDepartment().equals(name)) {
                        deptId = dept.getDepartmentId();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vendor:
                // Returning from this screen runs onRestart, which reloads both spinners so newly
                // added vendors appear.
                Intent intent = new Intent(context, VendorListActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_dept:
                Intent deptIntent = new Intent(context, DeptListActivity.class);
                startActivity(deptIntent);
                break;

            case R.id.btn_submit:
                // Submission depends only on network availability; the form fields are sent as
                // they stand.
                if (Util.isNetworkAvailable(context)) {
                    sendDataToServer();
                } else {
                    Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void sendDataToServer() {
        showProgressDialog(CreateMaterialActivity.this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        MaterialRequest request = new MaterialRequest();
        // Leading and trailing whitespace is trimmed from the text, and both ids are sent as
        // strings.
        request.setText(etText.getText().toString().trim());
        request.setVendorId(String.valueOf(vendorId));
        request.setDepartmentId(String.valueOf(deptId));
        Call<MaterialResponse> call;

        // One endpoint handles both cases, and a null material id means create. Example: paramId 3
        // with materialId 7 sends "3" and "7"; with materialId 0 it sends "3" and null.
        if (materialId != 0) {
            call = service.createMaterial(authToken, String.valueOf(paramId), String.valueOf(materialId), request);
        } else {
            call = service.createMaterial(authToken, String.valueOf(paramId), null, request);
        }
        call.enqueue(new retrofit.Callback<MaterialResponse>() {
            @Override
            public void onResponse(Response<MaterialResponse> response) {
                // The dialog is closed before the body is checked, so a null body ends silently.
                dismissProgressDialog();
                if (response.isSuccess()) {
                    MaterialResponse materialResponse = response.body();
                    if (materialResponse != null) {
                        if (materialResponse.getCode().equalsIgnoreCase(getResources().getString(R.string.success))) {
                            Toast.makeText(context, "Successfully added Material List.", Toast.LENGTH_SHORT).show();
                            // On success the screen closes; a non-success code shows the server's
                            // message and keeps the form open for another try.
                            finish();
                        } else {
                            Toast.makeText(context, materialResponse.getMsg(), Toast.LENGTH_SHORT).show();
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

    private void retrieveMaterial() {
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        Call<RetrieveMaterial> call = service.retrieveMaterial(authToken, String.valueOf(paramId), String.valueOf(materialId));
        call.enqueue(new retrofit.Callback<RetrieveMaterial>() {
            @Override
            public void onResponse(Response<RetrieveMaterial> response) {
                // This is the last step of the edit-mode chain, so it closes the dialog.
                dismissProgressDialog();
                if (response.isSuccess()) {
                    RetrieveMaterial retrievedMaterial = response.body();
                    if (retrievedMaterial != null) {
                        if (retrievedMaterial.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            RetrieveMaterial.Model model = retrievedMaterial.getModel();
                            // The text is restored even when neither list loaded.
                            etText.setText(model.getText());

                            Integer selectedVendorId = model.getVendorId();
                            Integer selectedDeptId = model.getDepartmentId();

                            // Preselect the stored vendor and department in the spinners
                            if (vendorIds != null && vendorIds.size() > 0) {
                                // Matches the stored id against vendorIds and uses the same index
                                // in vendorList for the label; false stops setText from filtering
                                // the dropdown. Example: ids [4, 9] with stored 9 shows
                                // vendorList.get(1) and sets vendorId 9. With no match, the
                                // spinner keeps its text and vendorId keeps its old value.
                                for (int i = 0; i < vendorIds.size(); i++) {
                                    Integer integer = vendorIds.get(i);
                                    if (selectedVendorId.intValue() == integer.intValue()) {
                                        spVendor.setText(vendorList.get(i), false);
                                        vendorId = selectedVendorId;
                                        break;
                                    }
                                }
                            }
                            if (deptIds != null && deptIds.size() > 0) {
                                // Same index matching for the department, setting both the shown
                                // label and deptId.
                                for (int i = 0; i < deptIds.size(); i++) {
                                    Integer integer = deptIds.get(i);
                                    if (selectedDeptId.intValue() == integer.intValue()) {
                                        spDept.setText(deptList.get(i), false);
                                        deptId = selectedDeptId;
                                        break;
                                    }
                                }
                            }

                        } else {
                            Toast.makeText(context, retrievedMaterial.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();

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
    protected void onRestart() {
        // Runs the whole startup chain again after another screen, such as VendorListActivity,
        // returns. In edit mode this also re-runs retrieveMaterial, which resets the text field
        // and the selections to their stored values.
        initData();
        super.onRestart();
    }
}
