/*
 * Lists the editable parameters in five tabs, one per parameter group, and shows the user's state
 * name from the local database. init reads the starting tab from the intent and fetches every
 * parameter group from the server. Each group's value list is stored in a Bundle inside
 * bundleHashMap under a tab key, and setupViewPager hands each fragment its Bundle. onRestart
 * repeats the fetch so newly created parameters appear, and the adapter's instantiateItem passes
 * the fresh lists to fragments the fragment manager already holds.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.fragment.ExteriorFragment;
import com.alvato.rehab.fragment.FixedFragment;
import com.alvato.rehab.fragment.GarageFragment;
import com.alvato.rehab.fragment.InteriorFragment;
import com.alvato.rehab.fragment.OtherFragment;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DialogUtils;
import com.alvato.rehab.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ParameterSetting extends PropertyActivity {
    private static final String TAG = ParameterSetting.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    /**
     * Starting tab index from the intent extra "position", 0 when absent; it indexes the tab order
     * built in setupViewPager, not the order of groups in the response.
     */
    private int position;
    private Bundle bundle = new Bundle();
    private AppDatabase database;
    private TextView tvState;
    /**
     * Maps a tab key to that tab's Bundle; entries are never cleared, so across reloads a key
     * missing from a later response keeps its earlier Bundle.
     */
    HashMap<String, Bundle> bundleHashMap = new HashMap<>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.PARAMETER);
        setContentView(R.layout.ll_parameter_setting);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        try {
            setToolbarWithBackArrow("Parameter Listing");
            // initViews must come first because initMembers writes tvState, and initMembers sets
            // the context that the network check needs.
            initViews();
            initMembers();
            if (Util.isNetworkAvailable(context))
                initList();
            else
                Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // An exception, for example a non-numeric user id parsed in initMembers, is only
            // logged and skips the fetch.
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    private void initList() {
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        final Call<Parameters> call = service.parameters(authToken);
        call.enqueue(new Callback<Parameters>() {
            @Override
            public void onResponse(Response<Parameters> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    Parameters parametersResponse = response.body();
                    if (parametersResponse != null) {
                        if (parametersResponse.getCode().equalsIgnoreCase(getString(R.string.success))) {

                            List<Parameters.Parameter> list = parametersResponse.getParameters();
                            if (list != null && list.size() > 0) {
                                for (Parameters.Parameter parameter : list) {
                                    String key;
                                    // Group names are matched ignoring case, and every unmatched
                                    // group falls into the shared "others" key.
                                    if (parameter.getName().equalsIgnoreCase("Fixed Parameters"))
                                        key = "fixed";
                                    else if (parameter.getName().equalsIgnoreCase("Interior"))
                                        key = "interior";
                                    else if (parameter.getName().equalsIgnoreCase("Exterior"))
                                        key = "exterior";
                                    else if (parameter.getName().equalsIgnoreCase("Misc_Mechanicals"))
                                        key = "garage";
                                    else
                                        key = "others";
                                    // The same string serves both as the map key and as the entry
                                    // key inside the Bundle.
                                    setBundleHashMap(key, parameter.getValues(), key);
                                }
                            }
                            // Tabs are built once the loop ends, even when the response lists no
                            // groups; each tab then gets an empty Bundle.
                            setupViewPager(viewPager);
                        } else {
                            // A body code other than success shows the upgrade-plan dialog when
                            // the status is 426 or the message is "Upgrade Required", and a toast
                            // otherwise.
                            if (response.code() == 426 || response.message().equals("Upgrade Required")){
                                DialogUtils.showUpgradePlanDialog(mActivity);
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request only logs and closes the dialog, so a first load shows no tabs.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void setBundleHashMap(String mapKey, List<Parameters.Value> viewPropertyValue, String serializableKey) {
        // An existing key has its entry overwritten, so when groups "Roof" and then "Pool" both
        // fall into "others", only Pool's list remains.
        if (bundleHashMap.containsKey(mapKey)) {
            Bundle bundle = bundleHashMap.get(mapKey);
            // A null list is stored as an empty ArrayList, so the entry is never null.
            bundle.putSerializable(serializableKey, viewPropertyValue != null ? (Serializable) viewPropertyValue : (Serializable) new ArrayList<Parameters.Value>());
            // The Bundle was already changed in place, so removing and putting it back leaves the
            // same object under the same key.
            bundleHashMap.remove(mapKey);
            bundleHashMap.put(mapKey, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable(serializableKey, viewPropertyValue != null ? (Serializable) viewPropertyValue : (Serializable) new ArrayList<Parameters.Value>());
            bundleHashMap.put(mapKey, bundle);
        }
    }

    private Bundle getParametersValueFromHashMap(String key) {
        // A group absent from every load gives its tab a new empty Bundle with no list entry.
        return bundleHashMap.containsKey(key) ? bundleHashMap.get(key) : new Bundle();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        toolbar = findViewById(R.id.tool_bar);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorHeight((int) (5 * getResources().getDisplayMetrics().density));
        tvState = findViewById(R.id.tv_state);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
        position = getIntent().getIntExtra("position", 0);
        database = AppDatabase.getAppDatabase(context);
        // The profile's state code is kept as a string and parsed to look up the state name;
        // parseInt throws on a non-numeric user id or state code.
        String stateCode = database.profileDao().getState(Integer.parseInt(PrefHelper.getUserId()));
        if (stateCode != null) {
            String state = database.stateDao().getState(Integer.parseInt(stateCode));
            tvState.setText("State name is: " + state);
        } else
            tvState.setText("State name is: ");
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        FixedFragment fixedFragment = new FixedFragment(this);
        InteriorFragment interiorFragment = new InteriorFragment(this);
        ExteriorFragment exteriorFragment = new ExteriorFragment(this);
        GarageFragment garageFragment = new GarageFragment(this);
        OtherFragment otherFragment = new OtherFragment(this);
        fixedFragment.setArguments(getParametersValueFromHashMap("fixed"));
        interiorFragment.setArguments(getParametersValueFromHashMap("interior"));
        exteriorFragment.setArguments(getParametersValueFromHashMap("exterior"));
        garageFragment.setArguments(getParametersValueFromHashMap("garage"));
        otherFragment.setArguments(getParametersValueFromHashMap("others"));
        // Tab order differs from the creation order above: 0 Fixed, 1 Exterior, 2 Interior, 3
        // Misc_Mechanicals, 4 Others.
        adapter.addFragment(fixedFragment, "Fixed Parameters");
        adapter.addFragment(exteriorFragment, "Exterior");
        adapter.addFragment(interiorFragment, "Interior");
        adapter.addFragment(garageFragment, "Misc_Mechanicals");
        adapter.addFragment(otherFragment, "Others");
        viewPager.setAdapter(adapter);
        // The intent's position picks the first visible tab, e.g. 2 opens Interior.
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                // Any role other than "assistants" (compared in lower case) reaches
                // CreateParameterActivity; an assistant needs "VA_Full" among its roles, matched
                // case-sensitively.
                if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                    Set<String> set = PrefHelper.getAssistantRoles();
                    ArrayList<String> role = new ArrayList<>(set);
                    if (role.contains("VA_Full")) {
                        Intent intent = new Intent(context, CreateParameterActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(context, CreateParameterActivity.class);
                    startActivity(intent);
                }
                break;
        }
        // The base class still receives every item after the switch, including ids other than add.
        return super.onOptionsItemSelected(item);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(@NonNull Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * A fragment found again by its tag (from an earlier load, or restored after a rotation)
         * takes the lists of this load.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the fragment manager already holds a fragment under this position's tag, the
            // superclass returns it, and the fresh one from getItem is never attached; only its
            // arguments are used.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != getItem(position)) {
                // putAll copies every key of the new arguments over the old ones and leaves keys
                // the new Bundle lacks untouched.
                fragment.getArguments().putAll(getItem(position).getArguments());
            }
            return fragment;
        }


    }

    /**
     * Reloads when returning, for example from CreateParameterActivity, so new parameters show.
     * Each reload builds a new adapter, which hands the new lists to the fragments it finds again.
     */
    @Override
    protected void onRestart() {
        // The fetch starts before super.onRestart, and with no network the tabs from the previous
        // load remain.
        if (Util.isNetworkAvailable(context))
            initList();
        else
            Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        super.onRestart();
    }
}
