/*
 * Shows the fixed parameters passed in the "fixed" argument as a list, and opens one for viewing
 * when it is tapped. After onCreateView inflates the layout, onActivityCreated runs init, which
 * binds the views and then loads and filters the list with Util.getApplicableParameters. A
 * non-empty result is given to a ParameterAdapter that has this fragment as its ClickListener;
 * otherwise the no-result text is shown. onClick resolves the tapped position against that same
 * list and gates navigation on the saved user role.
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

@SuppressLint("ValidFragment")
public class FixedFragment extends PropertyFragment implements ClickListener {
    private View rootView;
    private Context context;
    private TextView tvNoDataFound;
    private RecyclerView recyclerView;
    private List<Parameters.Value> result;
    private ParameterAdapter adapter;
    private PropertyActivity activity;
    public FixedFragment() {

    }

    /**
     * Stores the settings screen for the adapter. A fragment made with the empty constructor has a
     * null activity.
     */
    public FixedFragment(ParameterSetting activity) {
        this.activity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is not attached here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fixed_parameter, container, false);
        context = inflater.getContext();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferred to this callback so rootView and the arguments are both available.
        init();
    }

    private void init() {
        initViews();
        initMembers();
        initListener();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        tvNoDataFound=(TextView) rootView.findViewById(R.id.no_result);
    }

    private void initMembers() {
        // Unchecked cast from the "fixed" argument, replaced by its filtered form. Later positions
        // index this filtered list.
        result = (List<Parameters.Value>) getArguments().getSerializable("fixed");
        result = Util.getApplicableParameters(result);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // Covers a missing argument and an empty result alike by showing the no-result text.
        if(result!=null && result.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            // "fixed" labels the adapter's list, and this fragment receives its clicks.
            adapter = new ParameterAdapter(context, this,activity,"fixed");
            adapter.setList(result);
            recyclerView.setAdapter(adapter);
        }else{
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
    }

    @Override
    public void onClick(int position,String type) {
        // The comparison is done in lower case, so the stored role matches in any case. Only
        // assistants are checked for VA_Full; all others open the parameter directly.
        if(PrefHelper.getUserRole().toLowerCase().equals("assistants")){
            Set<String> roles=PrefHelper.getAssistantRoles();
            ArrayList<String> roleList = new ArrayList<String>(roles);
            // The role string must match exactly, with case.
            if(roleList.contains("VA_Full")){
                Parameters.Value value = result.get(position);
                int id = value.getParamId();
                // The detail screen gets the parameter's id and the type handed to onClick.
                Intent i = new Intent(context, ViewParameterActivity.class);
                i.putExtra("id", id);
                i.putExtra("type", type);

                context.startActivity(i);
            }else{
                // Assistants who lack VA_Full see a short toast instead of the detail screen.
                Toast.makeText(context,getString(R.string.assistant_update),Toast.LENGTH_SHORT).show();
            }
        }else {
            Parameters.Value value = result.get(position);
            int id = value.getParamId();
            Intent i = new Intent(context, ViewParameterActivity.class);
            i.putExtra("id", id);
            i.putExtra("type", type);
            context.startActivity(i);
        }
    }
}
