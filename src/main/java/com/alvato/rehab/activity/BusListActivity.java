/*
 * Shows the user's business, fetched from the businessList endpoint, as a one-row list, or a
 * create button when the reply has no company name. init sets the title, finds the views and
 * builds the adapter, then loads only if a network is available. onRestart reloads, so changes
 * made in UpdateBusinessActivity show on return. Tapping the row opens UpdateBusinessActivity with
 * that model. For the "assistants" role this happens only when the stored assistant roles include
 * "VA_Full".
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
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.BusAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.BusInfoResponse;
import com.alvato.rehab.listener.Listener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DialogUtils;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class BusListActivity extends PropertyActivity implements Listener {
    private static final String TAG = BusListActivity.class.getSimpleName();
    private RecyclerView list;
    private BusAdapter adapter;
    private Context context;
    private Button btnCreate;
    /**
     * Backs both the adapter and the position lookup in onClick. A single load adds at most one
     * entry.
     */
    private List<BusInfoResponse.Model> itemList;
    private LinearLayoutManager layoutManager;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.NONE);
        setContentView(R.layout.ll_bus_list);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setToolbarWithBackArrow("My Business");
        initViews();
        // Must run before initList, which uses the context, adapter and layout manager created
        // here.
        initMembers();
        // With no network nothing is requested and the list stays empty until a later onRestart
        // reload.
        if(Util.isNetworkAvailable(context)) {
            initList();
        }else {
            Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        }
        initListener();
    }

    private void initList() {
        // A fresh list on every load, so a reload from onRestart replaces the entry instead of
        // adding a second one. The adapter shows it at once, so rows and taps agree while it loads.
        itemList = new ArrayList<>();
        adapter.setList(itemList);
        adapter.notifyDataSetChanged();
        showProgressDialog(this, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        String authToken= Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<BusInfoResponse> call = service.businessList(authToken);
        call.enqueue(new Callback<BusInfoResponse>() {
            @Override
            public void onResponse(Response<BusInfoResponse> response)
            {
                dismissProgressDialog();
                if (response.isSuccess())
                {
                    BusInfoResponse busInfoResponse = response.body();
                    if(busInfoResponse!=null) {
                        BusInfoResponse.Model result = busInfoResponse.getModel();
                        // A body whose model has no company name counts as no business yet, so the
                        // create button replaces the list.
                        if(result.getCompanyName()!=null){
                            itemList.add(result);
                            list.setVisibility(View.VISIBLE);
                            btnCreate.setVisibility(View.GONE);
                            adapter.setList(itemList);
                            // The layout manager and adapter are attached to the RecyclerView only
                            // here, once a business was found.
                            list.setLayoutManager(layoutManager);
                            list.setAdapter(adapter);
                        }else {
                            list.setVisibility(View.GONE);
                            btnCreate.setVisibility(View.VISIBLE);
                        }
                    }else {
                        list.setVisibility(View.GONE);
                        btnCreate.setVisibility(View.VISIBLE);
                    }
                }else {
                    // HTTP 426, or that status message, means the plan must be upgraded. It gets
                    // its own dialog instead of the generic error toast.
                    if(response.code()==426 || response.message().equals("Upgrade Required")) {
                        DialogUtils.showUpgradePlanDialog(mActivity);
                    }
                    else {
                        Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void initViews() {
        list = (RecyclerView) findViewById(R.id.list);
        btnCreate = (Button) findViewById(R.id.btn_create);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
        // Vertical, so the business shows as a stacked row.
        layoutManager =(new LinearLayoutManager(context));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new BusAdapter(context,this);
    }

    @Override
    protected void onRestart() {
        // Reloads each time the user comes back to this screen, for example after creating or
        // editing the business.
        initList();
        super.onRestart();
    }

    private void initListener() {
        btnCreate.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent =new Intent(context, UpdateBusinessActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(int position) {
        // The role is lowercased before comparing, so "Assistants" also matches.
        if(PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
            Set<String> roleSet=PrefHelper.getAssistantRoles();
            // The set is copied into a list only for this check. An assistant without "VA_Full"
            // gets a toast and stays on this screen.
            if(new ArrayList<>(roleSet).contains("VA_Full")){
                BusInfoResponse.Model result = itemList.get(position);
                Intent intent =new Intent(context, UpdateBusinessActivity.class);
                intent.putExtra("model",result);
                context.startActivity(intent);
            }else {
                Toast.makeText(context, context.getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
            }
        }else {
            // Any other role opens the editor directly. The adapter supplies the position, which
            // indexes itemList.
            BusInfoResponse.Model result = itemList.get(position);
            Intent intent =new Intent(context, UpdateBusinessActivity.class);
            intent.putExtra("model",result);
            context.startActivity(intent);
        }
    }

}
