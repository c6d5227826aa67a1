/*
 * Lists the interior parameters passed in through the fragment arguments, and opens a parameter's
 * view screen when one is tapped. initMembers reads the list under the "interior" key and passes
 * it through Util.getApplicableParameters. It then shows the list with ParameterAdapter, or shows
 * the no-result text when the list is null or empty. onClick looks up the tapped position in that
 * same filtered list, and lets an assistant open it only with the VA_Full role.
 */
package com.alvato.rehab.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.ParameterSetting;
import com.alvato.rehab.activity.ViewParameterActivity;
import com.alvato.rehab.adapter.ParameterAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.base.PropertyFragment;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.listener.ClickListener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InteriorFragment extends PropertyFragment implements ClickListener {

    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private TextView tvNoDataFound;
    private ParameterAdapter adapter;
    /**
     * The filtered list the adapter shows; onClick positions index it.
     */
    private List<Parameters.Value> result;
    /**
     * Host activity passed on to the adapter. Only the ParameterSetting constructor sets it, so
     * ParameterSetting is a PropertyActivity.
     */
    private PropertyActivity activity;

    public InteriorFragment() {

    }

    @SuppressLint("ValidFragment")
    public InteriorFragment(ParameterSetting parameterSetting) {
        this.activity = parameterSetting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, so the framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fixed_parameter, container, false);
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
        // getArguments must be non-null and hold a serializable list under "interior"; the cast is
        // unchecked.
        result = (List<Parameters.Value>) getArguments().getSerializable("interior");
        result = Util.getApplicableParameters(result);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        if (result != null && result.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            // The adapter gets this fragment for taps, plus the host activity and the "interior"
            // label.
            adapter = new ParameterAdapter(context, this, activity, "interior");
            adapter.setList(result);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {

    }


    @Override
    public void onClick(int position, String type) {
        // The role is compared in lowercase, and getUserRole must not return null here.
        if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
            Set<String> set = PrefHelper.getAssistantRoles();
            List<String> roles = new ArrayList<>(set);
            // Only VA_Full lets an assistant open a parameter; other assistant roles get a message
            // instead.
            if (roles.contains("VA_Full")) {
                Parameters.Value value = result.get(position);
                // The parameter's id, not its list position, is passed as "id", together with the
                // type string the adapter supplied.
                int id = value.getParamId();
                Intent intent = new Intent(context, ViewParameterActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every role other than assistants opens the parameter with no further check.
            Parameters.Value value = result.get(position);
            int id = value.getParamId();
            Intent intent = new Intent(context, ViewParameterActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }
}
