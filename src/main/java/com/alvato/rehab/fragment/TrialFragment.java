package com.alvato.rehab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.util.Util;

import java.util.Date;

/**
 * Membership page for the trial plan: what the trial allows and how much of it is left. The trial
 * lasts seven days from account creation and holds the account to its property limit, the same
 * rule PropertyActivity.isTrail enforces.
 */
public class TrialFragment extends Fragment {

    private static final int TRIAL_DAYS = 7;

    private View rootView;
    private TextView tvPlanName, tvDaysLeft, tvPropertyLimit;

    public TrialFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trial_plan, container, false);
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
        tvDaysLeft = (TextView) rootView.findViewById(R.id.days_left);
        tvPropertyLimit = (TextView) rootView.findViewById(R.id.property_limit);
    }

    private void initData() {
        tvPlanName.setText("Trial: $0.00");

        LoginResponse user = PrefHelper.getUser();
        // Without a stored account the remaining days are unknown and the line stays as laid out.
        if (user.getIdentity() != null) {
            // createdAt is in seconds.
            Date created = new Date(user.getIdentity().createdAt * 1000L);
            long used = Util.dayDiff(created, new Date());
            // As in isTrail, the trial ends only once more than seven days have passed.
            if (used <= TRIAL_DAYS) {
                tvDaysLeft.setText("Days left: " + (TRIAL_DAYS - used) + " of " + TRIAL_DAYS);
            } else {
                tvDaysLeft.setText(getString(R.string.trail_expire_title));
            }
        }

        LoginResponse.Limits limits = LoginResponse.Limits.get();
        if (limits.property_limit != null) {
            tvPropertyLimit.setText("Properties allowed: " + limits.property_limit);
        }
    }
}
