/*
 * Shows a list screen under a toolbar with a back arrow and no extra menu type. onCreate inflates
 * the layout and then runs init, which looks up the RecyclerView before building the members that
 * need the activity as context. Choosing the add menu item opens the AddVendor screen.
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
import android.view.MenuItem;
import android.view.View;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.VendorAdapter;
import com.alvato.rehab.base.PropertyActivity;

public class PropertyListActivity extends PropertyActivity implements View.OnClickListener {

    private RecyclerView list;
    private LinearLayoutManager layoutManager;
    private Context context;
    private VendorAdapter adapter;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.NONE);
        setContentView(R.layout.ll_property_list);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setToolbarWithBackArrow("My Pr");
        initViews();
        // Runs after initViews, so the views are already bound when members are set up.
        initMembers();
        initListener();
    }

    private void initViews() {
        list = (RecyclerView) findViewById(R.id.list);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        // The activity itself serves as the Context for the layout manager and for the Intent
        // built in onOptionsItemSelected.
        context = this;
        layoutManager = new LinearLayoutManager(context);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After starting AddVendor the switch breaks out, so the superclass result is returned
            // for this item as well.
            case R.id.add: {
                Intent intent = new Intent(context, AddVendor.class);
                startActivity(intent);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
