package com.alvato.rehab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.preferences.PrefHelper;

import java.util.List;

/**
 * Membership page for the plan the account is on: its name and price, looked up in the plan list
 * by the profile's plan id. A pending plan change (newPlanId) takes precedence, as on the
 * upgrade screen; with no known plan the trial is shown.
 */
public class ActivePlanFragment extends Fragment {

    private View rootView;
    private TextView tvPlanName, tvRole;

    public ActivePlanFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_active_plan, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        tvPlanName = (TextView) rootView.findViewById(R.id.plan_name);
        tvRole = (TextView) rootView.findViewById(R.id.role);
    }

    private void initData() {
        LoginResponse user = PrefHelper.getUser();
        Integer planId = null;
        if (user.getProfile() != null) {
            planId = user.getProfile().getPlanId();
        }
        if (user.getPlanModification() != null && user.getPlanModification().getNewPlanId() != null) {
            planId = user.getPlanModification().getNewPlanId();
        }

        tvPlanName.setText("Trial: $0.00");
        List<Plans.Plan> planList = Plans.getPlanList();
        if (planId != null && planList != null) {
            for (Plans.Plan plan : planList) {
                if (plan != null && plan.getId() == planId.intValue()) {
                    tvPlanName.setText(plan.getName() + ": $" + plan.getAmount());
                    break;
                }
            }
        }
        tvRole.setText("Account type: " + PrefHelper.getUserRole());
    }
}
