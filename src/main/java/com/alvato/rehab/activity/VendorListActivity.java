/*
 * Shows the vendor list fetched from the server. It loads once from init on create and again on
 * every restart. The toolbar's add item opens AddVendor empty. Tapping a vendor opens AddVendor
 * with that vendor, but only when the stored user id matches the vendor's owner id.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.VendorAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.VendorList;
import com.alvato.rehab.listener.Listener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class VendorListActivity extends PropertyActivity implements Listener{

    private static final String TAG = VendorListActivity.class.getSimpleName();
    private Context context;
    private RecyclerView list;
    private VendorAdapter adapter;
    /**
     * The last list delivered by a response with the success code. The adapter is given this same
     * list, and onClick indexes into it.
     */
    private List<VendorList.Model> model;
    private LinearLayoutManager layoutManager;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.VENDOR);
        setContentView(R.layout.ll_vendor_list);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setToolbarWithBackArrow("Vendors");
        initViews();
        // initMembers sets context before the network check reads it.
        initMembers();
        if (Util.isNetworkAvailable(context)) {
            initList();
        } else {
            Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();

        }
    }

    private void initViews() {
        list = (RecyclerView) findViewById(R.id.list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
        layoutManager = new LinearLayoutManager(context);
        adapter = new VendorAdapter(context,this);
    }

    private void initList(){
        // The previous results, the list the adapter shows, are emptied before the request is
        // sent. model is replaced only when a response with the success code arrives.
        if (model != null) {
            model.clear();
            adapter.notifyDataSetChanged();
        }
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<VendorList> call = service.vendorList(authToken);
        call.enqueue(new Callback<VendorList>() {
            @Override
            public void onResponse(Response<VendorList> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    VendorList body = response.body();
                    // The body's code must match the success string resource, ignoring case. Any
                    // other code leaves the list empty and shows no message.
                    if (body != null && body.getCode().equalsIgnoreCase(getString(R.string.success))) {
                        model = body.getModel();
                        adapter.setList(model);
                        list.setLayoutManager(layoutManager);
                        list.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG,"onFailure:"+t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Opens AddVendor with no extra; the break after the block keeps other items out.
            // super is still called for every item.
            case R.id.add: {
                Intent intent = new Intent(context, AddVendor.class);
                startActivity(intent);
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        // Unlike init, there is no network check here; without a connection the call fails and
        // only logs.
        initList();
        super.onRestart();
    }

    @Override
    public void onClick(int position) {
        VendorList.Model vendor = model.get(position);
        String userId = PrefHelper.getUserId();
        // only the vendor's owner may edit it
        if(vendor.getUserId() == Integer.parseInt(userId)) {
            Intent intent = new Intent(context, AddVendor.class);
            // putExtra accepts the vendor here only as a Serializable or Parcelable.
            intent.putExtra("object", vendor);
            context.startActivity(intent);
        }
    }
}
