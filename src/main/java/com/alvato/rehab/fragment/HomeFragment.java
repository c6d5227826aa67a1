/*
 * Shows the signed-in user's property list and opens a property's details when a row is tapped.
 * After the view is built, init checks the stored plan role or assistant roles. When online it
 * refreshes the profile through initRole, which then calls initList to fetch page one, and
 * scrolling to the bottom calls loadMoreData for later pages using the page value held in
 * nextLink. When offline it rebuilds the list from the Property rows cached in the local database,
 * and initList fills that table only when it is empty. itemList is shared by the adapter setup and
 * onClick, whose position indexes it, and the plan role decides which rows may be opened.
 */
package com.alvato.rehab.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.HomeActivity;
import com.alvato.rehab.activity.LoginActivity;
import com.alvato.rehab.activity.PropertyDetailsActivity;
import com.alvato.rehab.adapter.PropertyAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.base.PropertyFragment;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.PropertyList;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.database.DbHandler;
import com.alvato.rehab.entity.Profile;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.listener.Listener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DialogUtils;
import com.alvato.rehab.util.HttpUtil;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends PropertyFragment implements Listener {

    /**
     * Shows the property rows, and its bottom edge drives paging through the scroll listener set
     * in initListener.
     */
    private RecyclerView recyclerView;
    private PropertyAdapter adapter;
    private String status;
    /**
     * Shown in place of the list when there are no rows to show, and hidden whenever rows are set.
     */
    private TextView tvNoData;
    /**
     * One LinearLayoutManager, made in initMembers and set on the RecyclerView again each time a
     * list is shown.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by getActivity() in onCreateView and again in init, so the value passed to the
     * constructor is used only until then.
     */
    private Context context;
    private AppDatabase database;
    /**
     * Rows read from the local property table on the offline path.
     */
    private List<Property> properties;
    /**
     * Page value for the next request: the text after the last '=' of the server's next link. Null
     * means no further page is known, or a page request is in flight.
     */
    private String nextLink = null;
    /**
     * Rows in the order the adapter shows them, and onClick looks up a tapped position here.
     * initList replaces it with the server's page-one list, while the offline path appends to it.
     */
    private List<PropertyList.Property> itemList = new ArrayList<>();
    /**
     * Host activity, used for the network check, the progress dialogs and finishing after a 403.
     */
    private HomeActivity mActivity;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the host context, activity and status given by the caller; the empty constructor above
     * sets none of them.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(Context context, HomeActivity activity, String status) {
        this.context = context;
        this.mActivity = activity;
        this.status = status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_home, null);
        // Applied to the host activity's window, so the resize-for-keyboard mode and the hidden
        // keyboard hold for the whole screen, not only this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, not in onCreateView, because it needs both the inflated view and the
        // attached activity.
        init();
    }

    /**
     * Order matters: initViews finds the RecyclerView that initMembers and initListener then
     * configure.
     */
    private void init() {
        context = getActivity();
        initViews();
        initMembers();
        initListener();
        // The assistant roles are copied into a list only to test membership.
        Set<String> set = PrefHelper.getAssistantRoles();
        List<String> roles = new ArrayList<>(set);
        // Plan roles are compared in lowercase, so "Trial" and "TRIAL" both match. getUserRole
        // must not return null here, as toLowerCase is called on it.
        if (PrefHelper.getUserRole().toLowerCase().equals("trial") || PrefHelper.getUserRole().toLowerCase().equals("base")
                || PrefHelper.getUserRole().toLowerCase().equals("middle") || PrefHelper.getUserRole().toLowerCase().equals("advanced")) {
            showProperties();
        } else if (roles.contains("VA_Full") || roles.contains("VA_Property") || roles.contains("VA_Read")
                || roles.contains("VA_Sales")) {
            // An assistant with any of these four roles may see the list, though onClick opens
            // details for only three of them.
            showProperties();
        } else {
            // Any other role gets only this message: no request is made and the list stays as the
            // layout left it.
            Toast.makeText(context, " You are not allowed to view property.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showProperties() {
        // Online, the profile is refreshed first, and the list loads only after that call
        // succeeds.
        if (Util.isNetworkAvailable(mActivity)) {
            initRole();
        } else {
            // Offline: show the properties cached in the local database
            properties = database.propertyDao().getAll();
            // If the cache is null or empty, nothing below runs, so the visibility of the list and
            // of tvNoData is not changed.
            if (properties != null && properties.size() > 0) {
                for (Property row : properties) {
                    PropertyList.Item property = new PropertyList.Item();
                    List<PropertyList.Property> propertyList = new ArrayList<>();
                    PropertyList.Property propertyWrapper = new PropertyList.Property();
                    property.setId(row.getId());
                    property.setUserId(row.getUser_id());
                    // zpid is read as a number and cut to an int, so 123.9 becomes 123.
                    property.setZpid(new Double(row.getZpid()).intValue());
                    property.setName(row.getName());
                    property.setSlug(row.getSlug());
                    property.setAddress(row.getAddress());
                    property.setStreet(row.getStreet());
                    property.setZipcode(row.getZipcode());
                    property.setCity(row.getCity());
                    property.setStateId(row.getState_id());
                    property.setLocation(row.getLocation());
                    property.setLatitude(row.getLatitude());
                    property.setLongitude(row.getLangitude());
                    // rooms becomes text through String.valueOf. Bedrooms, car stalls and rv are
                    // converted only when not null; otherwise the item keeps its default.
                    property.setRooms(String.valueOf(row.getRooms()));
                    if (row.getBedrooms() != null) {
                        property.setBedrooms(row.getBedrooms().toString());
                    }
                    property.setBathrooms(row.getBathrooms());
                    property.setTotalSqft(row.getTotal_sqft());
                    property.setFinishedSqft(row.getFinished_sqft());
                    property.setBuildYear(row.getBuild_year());
                    property.setRehabCost(row.getRehab_cost());
                    if (row.getCar_stalls() != null) {
                        property.setCarStalls(row.getCar_stalls().toString());
                    }
                    property.setArv(row.getArv());
                    if (row.getRv() != null) {
                        property.setRv(row.getRv().toString());
                    }
                    property.setCreatedAt(row.getCreated_at());
                    property.setModifiedAt(row.getModified_at());
                    property.setDeletedBy(row.getDeleted_by());
                    propertyWrapper.setItem(property);
                    propertyList.add(propertyWrapper);
                    // Only itemList reaches the adapter, and each row is appended to whatever
                    // itemList already held.
                    itemList.add(propertyWrapper);
                }
                if (itemList != null && itemList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    adapter.setList(itemList);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initRole() {
        // Both callbacks dismiss the dialog, so it closes whether or not the call reaches the
        // server.
        mActivity.showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        // Util.getHeaderAuthorization turns the stored access token into the Authorization header
        // value.
        final String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(this.context));
        retrofit.Call<LoginResponse> call = service.displayProfile(authToken);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response) {
                mActivity.dismissProgressDialog();
                if (response.isSuccess()) {
                    LoginResponse loginBody = response.body();
                    // The body's code must match the success string resource, ignoring case.
                    // Otherwise nothing is saved, initList is not called and no message is shown.
                    if (loginBody != null && loginBody.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                        // The stored user, token, id, role, email, limits and assistant roles are
                        // refreshed before initList, so the later role checks in onClick use the
                        // values the server just returned.
                        PrefHelper.setUser(loginBody);
                        PrefHelper.saveAccessToken(loginBody.getIdentity().getAccessToken().trim());
                        PrefHelper.saveUserId(loginBody.getId().toString());
                        PrefHelper.saveUserRole(loginBody.getRole());
                        PrefHelper.saveUserEmail(loginBody.getIdentity().getEmail());
                        LoginResponse.Limits.save(loginBody.getLimits());
                        List<String> roles = loginBody.getRoles();
                        PrefHelper.saveAssistantRoles(roles);
                        PrefHelper.saveUserRole(loginBody.getRole());
                        // The profile is also written to the local database through DbHandler.
                        DbHandler.saveProfile(loginBody.getProfile(), mActivity);
                        initList();
                    }
                } else {
                    // A 403 clears the stored login and starts LoginActivity as a new task with
                    // the back stack cleared, then finishes the host activity.
                    if (response.code() == 403) {
                        PrefHelper.logout();
                        Intent i = new Intent(mActivity, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        mActivity.finish();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure only logs the message: the list is not loaded and the user
                // sees no message.
                Log.d(TAG, "onFailure:" + t.getMessage());
                mActivity.dismissProgressDialog();
            }
        });
    }


    /**
     * Sends a GET to the index URL on a background thread and discards the response. The URL comes
     * from the rehab.index.url system property, with a built-in default. THREAD_POOL_EXECUTOR lets
     * this run alongside other AsyncTasks instead of waiting in the serial queue.
     */
    public void loadData() {
        new AsyncTask<Void, Void, Void>() {
            // Holds the exception caught in doInBackground; onPostExecute does not read it.
            private Exception e;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String url = System.getProperty("rehab.index.url", "https://www.rehab-app.example/api/item/index");
                    new HttpUtil().doGet(url, context);
                } catch (Exception e) {
                    this.e = e;
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initData() {
        // Reads every cached Profile on the calling thread and logs the names, state id and
        // telephone to logcat. It changes no state.
        List<Profile> profiles = AppDatabase.getAppDatabase(context).profileDao().getAll();
        if (profiles != null && profiles.size() > 0) {
            for (Profile profile : profiles) {
                Log.d(TAG, "First Name : " + profile.getFirstName());
                Log.d(TAG, "Last Name : " + profile.getLastName());
                Log.d(TAG, "State : " + profile.getState_id());
                Log.d(TAG, "Telephone : " + profile.getTelephone());
            }
        }

    }

    private void initViews() {
        // view is the base-class field set in onCreateView, so this must run after it.
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
    }

    private void initMembers() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this fragment as its Listener, so row taps come back to onClick.
        adapter = new PropertyAdapter(context, this);
        // The instance kept here serves both the offline read and the page-one cache write.
        database = AppDatabase.getAppDatabase(context);
    }

    /**
     * propertyCount is reset first, so it stays 0 on any failure. Page "1" is requested here, and
     * the next page's value is kept in nextLink for loadMoreData.
     */
    private void initList() {
        PropertyActivity.propertyCount = 0;
        mActivity.showProgressDialog(mActivity, "");
        String page = "1";
        RestClient.GitApiInterface service = RestClient.getClient();
        final String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(this.context));
        // The page is sent as a string, the same form nextLink holds for later pages.
        retrofit.Call<PropertyList> call = service.propertyList(authToken, page);
        call.enqueue(new Callback<PropertyList>() {
            @Override
            public void onResponse(Response<PropertyList> response) {
                mActivity.dismissProgressDialog();
                if (response.isSuccess()) {
                    PropertyList listBody = response.body();
                    if (listBody != null) {
                        PropertyList.Result result = listBody.getResult();
                        // getResult is assumed non-null. A missing pagination, links or next value
                        // each set nextLink to null, which stops paging.
                        PropertyList.Pagination pagination = result.getPagination();
                        if (pagination != null) {
                            PropertyList.Links links = pagination.getLinks();
                            if (links != null) {
                                if (links.getNext() != null) {
                                    nextLink = links.getNext();
                                    // Only the text after the last '=' is kept, so "?page=2" gives
                                    // "2". With no '=' in the link, lastIndexOf is -1 and the
                                    // whole link is kept.
                                    nextLink = links.getNext().substring(links.getNext().lastIndexOf('=') + 1);
                                } else {
                                    nextLink = null;
                                }
                            } else {
                                nextLink = null;
                            }
                        } else {
                            nextLink = null;
                        }

                        // itemList now refers to the server's list, which the adapter also
                        // receives, so onClick positions match the rows shown.
                        itemList = result.getProperties();
                        if (itemList != null && itemList.size() > 0) {
                            PropertyActivity.propertyCount = itemList.size();
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                            adapter.setList(itemList);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            // The cache is written only when the property table is empty. It
                            // therefore keeps the first page it saved, and later loads do not
                            // refresh it.
                            int count = database.propertyDao().getCount();
                            if (count <= 0) {
                                saveDataInDatabase(itemList);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Status 426, or a reason phrase of "Upgrade Required", opens the upgrade-plan
                    // dialog instead of the generic error toast.
                    if ((response.code() == 426) || (response.message().equals("Upgrade Required"))) {
                        DialogUtils.showUpgradePlanDialog(mActivity);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // As in initRole, a failure only logs and closes the dialog, and the list stays as
                // it was.
                Log.d(TAG, "onFailure: " + t.getMessage());
                mActivity.dismissProgressDialog();
            }
        });
    }

    /**
     * Inserts one row at a time with no transaction. The first exception, such as a null zpid,
     * ends the loop. Rows inserted before it stay in the table.
     */
    private void saveDataInDatabase(List<PropertyList.Property> itemList) {
        try {
            for (PropertyList.Property property : itemList) {
                PropertyList.Item item = property.getItem();
                Property entity = new Property();
                entity.setId(item.getId());
                entity.setUser_id(item.getUserId());
                entity.setZpid(item.getZpid().intValue());
                entity.setName(item.getName());
                entity.setSlug(item.getSlug());
                entity.setAddress(item.getAddress());
                entity.setStreet(item.getStreet());
                entity.setZipcode(item.getZipcode());
                entity.setCity(item.getCity());
                entity.setState_id(item.getStateId());
                entity.setLocation(item.getLocation());
                entity.setLatitude(item.getLatitude());
                entity.setLangitude(item.getLongitude());
                if (item.getRooms() != null) {
                    // A value like "3.5" is cut to 3.
                    entity.setRooms(Util.getIntValue(item.getRooms().toString()));
                }
                if (item.getBedrooms() != null) {
                    entity.setBedrooms(item.getBedrooms().toString());
                }
                entity.setBathrooms(item.getBathrooms());
                entity.setTotal_sqft(item.getTotalSqft());
                entity.setFinished_sqft(item.getFinishedSqft());
                entity.setBuild_year(item.getBuildYear());
                if (item.getRehabCost() != null) {
                    entity.setRehab_cost(item.getRehabCost().toString());
                }
                if (item.getCarStalls() != null) {
                    entity.setCar_stalls(item.getCarStalls().toString());
                }
                entity.setArv(item.getArv());
                if (item.getRv() != null) {
                    entity.setRv(item.getRv().toString());
                }
                // The created and modified times are copied only when present, so a missing value
                // keeps the entity's default.
                if (item.getCreatedAt() != null) {
                    entity.setCreated_at(item.getCreatedAt());
                }
                if (item.getModifiedAt() != null) {
                    entity.setModified_at(item.getModifiedAt());
                }
                if (item.getDeletedBy() != null) {
                    // deletedBy is parsed from its text form: 12 gives 12, while a value that
                    // prints as "12.0" throws and ends the loop as described above.
                    entity.setDeleted_by(Integer.parseInt(item.getDeletedBy().toString()));
                }
                // Each row goes through its own insertAll call.
                database.propertyDao().insertAll(entity);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public void onClick(int position) {
        try {
            // position indexes itemList. An out-of-range position or a null createdAt throws and
            // is caught below, so the tap only logs.
            PropertyList.Property property = itemList.get(position);
            PropertyList.Item item = property.getItem();
            // createdAt is in seconds and becomes milliseconds here. The 1000L makes the product a
            // long, so it does not overflow int after intValue.
            Date d1 = new Date(item.getCreatedAt().intValue() * 1000L);
            Calendar calendar = Calendar.getInstance();
            Date d2 = calendar.getTime();
            // Integer division drops partial hours: 4 h 59 min gives 4 and is allowed, while 5 h
            // gives 5 and shows the update alert.
            long diffHours = (d2.getTime() - d1.getTime()) / (60 * 60 * 1000);
            Log.d(TAG, "value : " + d1.toString() + "," + d2.toString() + "," + diffHours);
            int id = item.getId();
            // "advanced" is not in this list, so that role falls to the last branch and can open
            // any row.
            if (PrefHelper.getUserRole().toLowerCase().equals("trial") || PrefHelper.getUserRole().toLowerCase().equals("base") || PrefHelper.getUserRole().toLowerCase().equals("middle")) {
                // Lower plans may only open properties created within the last 4 hours
                if (diffHours <= 4L) {
                    Intent intent = new Intent(context, PropertyDetailsActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                } else {
                    Util.showUpdateAlert(context, null);
                }
            } else if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                // Assistants are checked only by their assistant roles, never by the row's age.
                Set<String> set = PrefHelper.getAssistantRoles();
                List<String> roles = new ArrayList<>(set);
                // VA_Sales lets an assistant see the list in init but not open details here.
                if (roles.contains("VA_Full") || roles.contains("VA_Property") || roles.contains("VA_Read")) {
                    Intent intent = new Intent(context, PropertyDetailsActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Every other role, "advanced" included, opens details with no age or role check.
                Intent intent = new Intent(context, PropertyDetailsActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }

    }

    private void initListener() {
        // This replaces any earlier scroll listener, and the check below runs on every scroll
        // event.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page is asked for once the last row is reached (the list cannot scroll
                // further down), and nextLink is cleared until it answers.
                if (nextLink != null && !recyclerView.canScrollVertically(1)) {
                    String page = nextLink;
                    nextLink = null;
                    loadMoreData(page);
                }

            }
        });
    }

    /**
     * Fetches the page named by next and appends it through the adapter, which holds itemList
     * itself. Each response updates nextLink, and a null nextLink ends paging.
     */
    private void loadMoreData(String next) {
        mActivity.showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        final String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(this.context));
        // next is sent as the page parameter, for example "2".
        retrofit.Call<PropertyList> call = service.propertyList(authToken, next);
        call.enqueue(new Callback<PropertyList>() {
            @Override
            public void onResponse(Response<PropertyList> response) {
                mActivity.dismissProgressDialog();
                if (response.isSuccess()) {
                    PropertyList listBody = response.body();
                    if (listBody != null) {
                        PropertyList.Result result = listBody.getResult();
                        PropertyList.Pagination pagination = result.getPagination();
                        // The next-link parsing is the same as in initList, folded into one
                        // condition.
                        if (pagination != null && pagination.getLinks() != null && pagination.getLinks().getNext() != null) {
                            String link = pagination.getLinks().getNext();
                            nextLink = link.substring(link.lastIndexOf('=') + 1);
                        } else {
                            nextLink = null;
                        }
                        List<PropertyList.Property> properties = result.getProperties();
                        if (properties != null && properties.size() > 0) {
                            // propertyCount grows by each page's size: 20 rows on page one plus 20
                            // here gives 40.
                            PropertyActivity.propertyCount += properties.size();
                            // Rows are appended through the adapter; itemList is not reassigned
                            // here.
                            adapter.updateList(properties);
                        }
                    }
                } else {
                    // Unlike initList, a 426 here gets the generic toast. nextLink stays null
                    // because the scroll listener cleared it before this call.
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // nextLink was cleared before this call and is not set again on failure, so no
                // further page is requested until initList runs again.
                Log.d(TAG, "onFailure: " + t.getMessage());
                mActivity.dismissProgressDialog();
            }
        });
    }


}
