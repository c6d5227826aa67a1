/*
 * Shows a read-only list of line items passed in the fragment arguments under "items", using
 * LineItemAdapter, or shows the no-result text when that list is null or empty. The views are
 * found and filled in onActivityCreated, after onCreateView has inflated the layout, and no tap
 * handling is attached.
 */
package com.alvato.rehab.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.PropertyDetailsActivity;
import com.alvato.rehab.adapter.LineItemAdapter;
import com.alvato.rehab.base.PropertyFragment;
import com.alvato.rehab.beans.ViewProperty;

import java.util.List;

public class ItemListFragment extends PropertyFragment {

    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private TextView tvNoDataFound;
    private LineItemAdapter adapter;
    private List<ViewProperty.Value> result;
    /**
     * Host activity handed to the adapter; only the one-argument constructor sets it.
     */
    private PropertyDetailsActivity activity;

    public ItemListFragment() {

    }

    @SuppressLint("ValidFragment")
    public ItemListFragment(PropertyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, so the framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.rv_parameter, container, false);
        context = inflater.getContext();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        initViews();
        initMembers();
        initListener();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        tvNoDataFound = (TextView) rootView.findViewById(R.id.no_result);
    }

    private void initMembers() {
        // getArguments must be non-null and hold a serializable list under "items"; the cast is
        // unchecked.
        result = (List<ViewProperty.Value>) getArguments().getSerializable("items");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        if (result != null && result.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            // The adapter gets the host activity and the "Line Items" label but no click listener,
            // so rows do not respond to taps here.
            adapter = new LineItemAdapter(context, activity, "Line Items");
            adapter.setList(result);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {

    }
}
