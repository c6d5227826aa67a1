/*
 * Lists a property's interior items in a RecyclerView, or shows a no-result text when there are
 * none. After the host activity is created, it finds the two views and reads the items and their
 * parameters from the arguments under "interior" and "interiorParameter". It then sets each item's
 * checked flag from its unit and passes both lists, with the host activity, to an RvCalAdapter
 * tagged "interior". Items are edited in place, so the adapter sees the flags just set.
 */
package com.alvato.rehab.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.PropertyDetailsActivity;
import com.alvato.rehab.adapter.RvCalAdapter;
import com.alvato.rehab.base.PropertyFragment;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.util.Util;

import java.util.List;

public class RVInteriorFragment extends PropertyFragment {

    /**
     * Log tag for the exception caught while setting the checked flags.
     */
    private static final String TAG = RVInteriorFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    private List<ViewProperty.Value> result;
    private List<Parameters.Value> parameterList;
    private RvCalAdapter adapter;
    private TextView tvNoDataFound;
    private Context context;
    private boolean isFragmentLoaded = false;
    private PropertyDetailsActivity activity;

    /**
     * Empty constructor used when Android recreates the fragment; activity then stays null and
     * reaches the adapter as null.
     */
    public RVInteriorFragment(){
    }

    @SuppressLint("ValidFragment")
    public RVInteriorFragment(PropertyDetailsActivity activity){
        this.activity = activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.rv_parameter, container, false);
        // The inflater's context is kept for the layout manager, the divider and the adapter.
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
        recyclerView = rootView.findViewById(R.id.list);
        tvNoDataFound = rootView.findViewById(R.id.no_result);
    }

    private void initMembers() {
        // Empties the pool of recycled item views before the layout manager and adapter are set.
        recyclerView.getRecycledViewPool().clear();
        result = (List<ViewProperty.Value>) getArguments().getSerializable("interior");
        parameterList = (List<Parameters.Value>) getArguments().getSerializable("interiorParameter");
        try {
            // An item is checked only when its unit is a number above zero, such as "3" or "2.5". A
            // null, zero or non-numeric unit leaves it unchecked.
            if (result != null && result.size() > 0) {
                for (ViewProperty.Value property : result) {
                    if (property.getUnit() != null) {
                        if (Util.getDoubleValue(property.getUnit()) > 0)
                            property.setChecked(true);
                        else
                            property.setChecked(false);
                    } else property.setChecked(false);
                }
            }
        }
        catch(Exception e){
            // An exception ends the loop, so later items keep their previous checked state; the
            // list is still shown below.
            Log.d(TAG, "Exception : " + e.getMessage());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // One divider decoration is added per call; initMembers runs once for each created view.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, RecyclerView.VERTICAL));
        // An empty or missing list hides the RecyclerView and shows the no-result text, and no
        // adapter is created.
        if (result != null && result.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            adapter = new RvCalAdapter(context, activity, "interior");
            adapter.setList(result, parameterList);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty; this list has no fragment-level listeners.
     */
    private void initListener() {
    }
}
