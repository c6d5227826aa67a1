/*
 * Shows the departments returned by the server in a vertical list and reloads them whenever the
 * activity is restarted, for example after coming back from the add screen. Each load clears the
 * rows already shown, requests the list with the stored access token and, on a success code, hands
 * the new list to the adapter. The Listener callback onClick receives a row position and opens the
 * edit screen only for departments owned by the current user.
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
import com.alvato.rehab.adapter.DeptAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.DeptList;
import com.alvato.rehab.listener.Listener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DeptListActivity extends PropertyActivity implements Listener {

    private static final String TAG = DeptListActivity.class.getSimpleName();
    private Context context;
    private RecyclerView list;
    private LinearLayoutManager layoutManager;
    private DeptAdapter adapter;
    /**
     * Current departments, replaced on each successful load and indexed by the positions passed to
     * onClick.
     */
    private List<DeptList.Model> model;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.DEPT);
        setContentView(R.layout.ll_vendor_list);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        // The list loads only when a network is available; otherwise a toast appears and the list
        // stays empty until the next restart.
        setToolbarWithBackArrow("Departments");
        initViews();
        initMembers();
        if (Util.isNetworkAvailable(context))
            initList();
        else
            Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
    }


    private void initList() {
        // Empties the previous list, the one the adapter shows, before reloading. On success the
        // field is replaced by the new list.
        if (model != null) {
            model.clear();
            adapter.notifyDataSetChanged();
        }
        showProgressDialog(DeptListActivity.this, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<DeptList> call = service.deptList(authToken);

        call.enqueue(new Callback<DeptList>() {
            @Override
            public void onResponse(Response<DeptList> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    DeptList deptList = response.body();
                    // A null body or a non-success code leaves the list empty without any message.
                    if (deptList != null && deptList.getCode().equalsIgnoreCase(getString(R.string.success))) {
                        model = deptList.getModel();
                        adapter.setList(model);
                        // Layout manager and adapter are attached on every successful load, not
                        // once during setup.
                        list.setLayoutManager(layoutManager);
                        list.setAdapter(adapter);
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

    private void initViews() {
        list = findViewById(R.id.list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
        // Both are created before the first load so initList and its callback can hand lists to
        // them.
        layoutManager = new LinearLayoutManager(context);
        adapter = new DeptAdapter(context, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.add:
                // The add action opens AddDepartment.
                intent = new Intent(context, AddDepartment.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // After starting the add screen, the item still passes to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        // Reloading here refreshes the list each time the activity returns to the foreground after
        // being stopped.
        if (Util.isNetworkAvailable(context))
            initList();
        else
            Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        super.onRestart();
    }

    @Override
    public void onClick(int position) {
        DeptList.Model department = model.get(position);
        String userId = PrefHelper.getUserId();
        // Only departments whose owner id equals the stored user id open for editing; taps on
        // others do nothing. The stored id must parse as an integer, because parseInt throws
        // otherwise.
        if (department.getUserId() == Integer.parseInt(userId)) {
            Intent intent;
            intent = new Intent(context, AddDepartment.class);
            intent.putExtra("object", department);
            context.startActivity(intent);
        }
    }
}
