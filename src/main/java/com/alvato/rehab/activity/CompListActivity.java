package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.CompAdapter1;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.CreateProperty;
import com.alvato.rehab.beans.DeepCompList;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.listener.CalculateARV;
import com.alvato.rehab.listener.DataTransferInterface;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DialogUtils;
import com.alvato.rehab.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Comparable sales for the property handed over by ComparableActivity (its extras plus "sqft").
 * The checked comps give the average ARV; the footer's field may give the ARV to use instead.
 * Save (menu) creates the property on the server and returns RESULT_OK.
 */
public class CompListActivity extends PropertyActivity implements CalculateARV, DataTransferInterface {

    private static final String TAG = CompListActivity.class.getSimpleName();

    private Context context;
    private RecyclerView recyclerView;
    private TextView tvAddress, tvArv, tvNoData;
    private CompAdapter1 adapter;
    private List<DeepCompList> list = new ArrayList<>();
    private String zpid, latitude, longitude;
    private long arv;
    private List<String> arvzpid;
    private String arvToUse = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_list);
        setMenuType(MenuType.PROPERTY_SAVE);
        setToolbarWithBackArrow("Comparables");
        context = this;
        initViews();
        Intent intent = getIntent();
        zpid = intent.getStringExtra("zpid");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        tvAddress.setText(intent.getStringExtra("street") + ", " + intent.getStringExtra("city") + ", "
                + intent.getStringExtra("state") + " " + intent.getStringExtra("zipcode"));
        loadComparables();
    }

    private void initViews() {
        tvAddress = (TextView) findViewById(R.id.comp_address);
        tvArv = (TextView) findViewById(R.id.comp_arv);
        tvNoData = (TextView) findViewById(R.id.comp_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.comp_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void loadComparables() {
        if (!Util.isNetworkAvailable(this)) {
            Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String url = System.getProperty("rehab.property.url", "http://www.zillow.com/webservice") + "/GetDeepComps.htm?zws-id=YOUR_ZWS_ID&zpid=" + zpid + "&count=10";
        Call<String> call = service.propertyData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObj = XML.toJSONObject(response.body().toString());
                        JSONObject comparables = jsonObj.getJSONObject("Comps:comps").getJSONObject("response")
                                .getJSONObject("properties").getJSONObject("comparables");
                        list.clear();
                        // One comp converts to an object, several to an array
                        JSONArray array = comparables.optJSONArray("comp");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                addComp(array.getJSONObject(i));
                            }
                        } else {
                            addComp(comparables.getJSONObject("comp"));
                        }
                        showComparables();
                    } catch (JSONException e) {
                        Log.d(TAG, "Exception : " + e.getMessage());
                        showComparables();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                    showComparables();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
                showComparables();
            }
        });
    }

    private void addComp(JSONObject object) {
        DeepCompList deepCompList = new DeepCompList();
        deepCompList.setChecked(false);
        deepCompList.setJsonObject(object);
        list.add(deepCompList);
    }

    private void showComparables() {
        tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new CompAdapter1(context, this, this, this);
        adapter.setList(list, latitude, longitude);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setArv(long arv, List<String> arvzpid) {
        this.arv = arv;
        this.arvzpid = arvzpid;
        tvArv.setText("US$ " + String.format("%,d", arv));
    }

    @Override
    public void setValues(String values) {
        arvToUse = values.trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mnu_save) {
            if (Util.isNetworkAvailable(this)) {
                sendPropertyToServer();
            } else {
                Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendPropertyToServer() {
        Intent intent = getIntent();
        String area = intent.getStringExtra("area");
        String bathrooms = intent.getStringExtra("bathrooms");
        String bedrooms = intent.getStringExtra("bedrooms");
        String sqft = intent.getStringExtra("sqft");

        showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        PropertyRequest request = new PropertyRequest();
        request.setZpid(zpid);
        request.setName(intent.getStringExtra("name"));
        request.setAddress(intent.getStringExtra("street"));
        request.setCity(intent.getStringExtra("city"));
        request.setStateId(String.valueOf(intent.getIntExtra("countryId", 0)));
        request.setZipcode(intent.getStringExtra("zipcode"));
        // The ARV typed in the footer wins over the average of the checked comps
        request.setArv(arvToUse.length() > 0 ? arvToUse : String.valueOf(arv));
        request.setRehabCost("");
        request.setLocation("");
        request.setBathrooms(bathrooms != null ? bathrooms : "");
        request.setBedrooms(bedrooms != null ? bedrooms : "");
        request.setFinishedSqft(area != null ? area : "");
        request.setTotalSqft(sqft != null ? sqft : "");
        request.setRooms("");
        request.setArvzpid(arvzpid);

        Call<CreateProperty> call = service.createProperty(authorization, request);
        call.enqueue(new Callback<CreateProperty>() {
            @Override
            public void onResponse(Response<CreateProperty> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    CreateProperty createProperty = response.body();
                    if (createProperty != null) {
                        if (createProperty.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            Toast.makeText(context, createProperty.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent details = new Intent(context, PropertyDetailsActivity.class);
                            details.putExtra("id", createProperty.getModel().getId());
                            startActivity(details);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(context, createProperty.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 426 || "Upgrade Required".equals(response.message())) {
                    DialogUtils.showUpgradePlanDialog(mActivity);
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
