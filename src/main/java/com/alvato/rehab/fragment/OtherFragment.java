/*
 * Shows a list of parameters passed in the fragment arguments under the key "others", or a no-data
 * message when none remain. onCreateView inflates the layout, and onActivityCreated then looks up
 * the views and builds the list. The list is filtered through Util.getApplicableParameters before
 * it is shown. The same filtered list backs both the adapter and the click handler. A click opens
 * ViewParameterActivity with the chosen parameter's id and the type reported by the adapter.
 */
package com.alvato.rehab.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.ParameterSetting;
import com.alvato.rehab.activity.ViewParameterActivity;
import com.alvato.rehab.adapter.ParameterAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.base.PropertyFragment;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.listener.ClickListener;
import com.alvato.rehab.util.Util;

import java.util.List;

public class OtherFragment extends PropertyFragment implements ClickListener {

    /**
     * Set only by the constructor that takes a ParameterSetting, and handed to the adapter; with
     * the no-argument constructor it stays null.
     */
    private PropertyActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private ParameterAdapter adapter;
    private List<Parameters.Value> result;
    private TextView tvNoDataFound;

    public OtherFragment() {

    }

    /**
     * Keeps the ParameterSetting activity so the adapter can receive it; the lint suppression
     * covers having a fragment constructor that takes arguments.
     */
    @SuppressLint("ValidFragment")
    public OtherFragment(ParameterSetting parameterSetting) {
        this.activity = parameterSetting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fixed_parameter, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    /**
     * The views must be found before initMembers runs, because it sets the layout manager and
     * visibility on recyclerView and tvNoDataFound.
     */
    private void init(){
        initViews();
        initMembers();
        initListener();
    }

    private void initViews(){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        tvNoDataFound = (TextView) rootView.findViewById(R.id.no_result);
    }

    private void initMembers() {
        // The arguments must hold a serializable List of Parameters.Value under "others", and
        // getArguments() is used without a null check, so the fragment needs arguments set before
        // it is attached.
        result = (List<Parameters.Value>) getArguments().getSerializable("others");
        result = Util.getApplicableParameters(result);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // A null or empty list after filtering hides the list and shows the no-data text, so the
        // adapter is only created when there is at least one item.
        if(result != null && result.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);

            // The fragment passes itself as the ClickListener, so the adapter's clicks come back
            // to onClick below with the list position and the type string.
            adapter = new ParameterAdapter(getActivity(), this, activity, "others");
            adapter.setList(result);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    private void initListener(){

    }

    @Override
    public void onClick(int position, String type) {
        // The position is looked up in result, the same filtered list handed to the adapter, so
        // positions reported by the adapter must line up with this list's order.
        Parameters.Value param = result.get(position);
        int id = param.getParamId();

        Intent intent = new Intent(getActivity(), ViewParameterActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
