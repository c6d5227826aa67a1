/*
 * Lists the materials that belong to the id passed in the "id" extra, fetched with the stored
 * access token and shown in a `RecyclerView`, or shows a no-data text when the list is empty or
 * the code is not success. The list is loaded once in `init` and loaded again in `onRestart`, so
 * coming back from `CreateMaterialActivity` refreshes it. The menu item opens
 * `CreateMaterialActivity` with this id as "param_id", and tapping a row opens it with that row's
 * material id and param id.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.MaterialAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.MaterialList;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class MaterialListActivity extends PropertyActivity implements MaterialAdapter.ClickListener {

    private static final String TAG = MaterialListActivity.class.getSimpleName();
    private RecyclerView list;
    private MaterialAdapter adapter;
    private Context context;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the list last handed to the adapter; `onClick` looks up rows by position here, so it
     * must stay in step with what the adapter shows.
     */
    private List<MaterialList.Result> model;
    private TextView tvNoData;
    /**
     * Comes from the "id" extra, or 0 when the extra is missing. It is sent with every list
     * request and passed on when adding a material.
     */
    private int id;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.MATERIAL);
        setContentView(R.layout.ll_material_list);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setToolbarWithBackArrow("Material List");
        initViews();
        initMembers();
        initList();
    }

    private void initList() {

        // Drops the previous result, the one the adapter shows, before reloading.
        if(model != null) {
            model.clear();
            adapter.notifyDataSetChanged();
        }

        showProgressDialog(this,"");

        RestClient.GitApiInterface service = RestClient.getClient();

        // `context` is set in `initMembers`, so `initList` has to run after it, as `init`
        // arranges.
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        // The id is sent as a string form of the int, e.g. 12 becomes "12".
        Call<MaterialList> call = service.materialList(authToken, String.valueOf(id));
        call.enqueue(new Callback<MaterialList>() {
            @Override
            public void onResponse(Response<MaterialList> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    MaterialList materialResponse = response.body();
                    if (materialResponse != null) {
                        // A non-success code is handled like an empty list: the list is hidden and
                        // the no-data text is shown.
                        if (materialResponse.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            model = materialResponse.getResult();
                            if(model != null && model.size() > 0) {

                                // On each non-empty result, the adapter gets the new list and the
                                // layout manager and adapter are attached again. The divider is
                                // added once.
                                adapter.setList(model);
                                list.setLayoutManager(layoutManager);
                                // Checking the decoration count stops repeated reloads from
                                // stacking dividers, since this branch runs on each reload.
                                if (list.getItemDecorationCount() == 0)
                                    list.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                                list.setAdapter(adapter);

                                list.setVisibility(View.VISIBLE);
                                tvNoData.setVisibility(View.GONE);
                            } else {
                                list.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            list.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // On an HTTP error only a toast is shown, and the list and no-data text keep
                    // the visibility they had before.
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure is logged and the dialog closed, so the screen keeps whatever
                // it showed before.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void initViews() {
        list = (RecyclerView) findViewById(R.id.list);
        tvNoData = (TextView)findViewById(R.id.tv_no_data);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
        // The layout manager and adapter are created once here and attached again on each
        // successful load.
        layoutManager = new LinearLayoutManager(context);
        adapter = new MaterialAdapter(context,this);
        id = getIntent().getIntExtra("id",0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class's menu handling runs first; its result is ignored, and this method always
        // reports the item as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_material:
                Intent iAdd = new Intent(this, CreateMaterialActivity.class);
                iAdd.putExtra("param_id",id);
                startActivity(iAdd);
                break;
        }
        return true;
    }

    @Override
    protected void onRestart() {
        // Reloads before calling the superclass, each time the activity comes back from being
        // stopped, such as after returning from `CreateMaterialActivity`.
        initList();
        super.onRestart();
    }

    @Override
    public void onClick(int position) {
        // The position indexes `model`, which each successful response replaces, so rows map to
        // the latest result.
        MaterialList.Result result = model.get(position);
        Intent intent = new Intent(context, CreateMaterialActivity.class);
        intent.putExtra("material_id", result.getMaterialId());
        intent.putExtra("param_id", result.getParamId());
        context.startActivity(intent);
    }
}
