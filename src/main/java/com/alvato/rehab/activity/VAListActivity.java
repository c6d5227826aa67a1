/*
 * Shows the virtual assistants as a paged list loaded from the server. init runs once from
 * onCreate, and onRestart runs again when the screen comes back. Each runs initList, which
 * requests page "1", fills the list or the empty-state text, and stores the next page value in
 * nextLink. The scroll listener hands nextLink to loadMoreData and clears it, and that response
 * appends rows and sets nextLink again. Tapping a row opens ViewAssistantActivity with the row's
 * id, but only after a role check.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.VaAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.VAList;
import com.alvato.rehab.listener.Listener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DialogUtils;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class VAListActivity extends PropertyActivity implements Listener {

    private static final String TAG = VAListActivity.class.getSimpleName();
    private Context context;
    private TextView tvNoData;
    private RecyclerView list;
    private VaAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page value for the next request, as cut from the server's next link. It is null when no
     * further page is known or while a page request is pending.
     */
    private String nextLink = null;
    /**
     * Rows of the first page, replaced on each initList success; onClick indexes it by adapter
     * position.
     */
    private List<VAList.Property> itemList;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.VIRTUAL_ASSISTANT);
        setContentView(R.layout.ll_va_list);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setToolbarWithBackArrow("Virtual Assistants");
        // initViews must come first because initMembers adds a divider to list. initMembers sets
        // context, which the network check below reads.
        initViews();
        initMembers();
        if (Util.isNetworkAvailable(context)) {
            initList();
        } else {
            Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        }
        // The listener is attached even when offline; with nextLink null, scrolling requests
        // nothing.
        initListener();
    }

    private void initList() {
        // The dialog is dismissed in both callbacks of the list call below.
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        Call<LoginResponse> profileCall = service.profile(authToken);
        profileCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response) {
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });

        // The first page is always requested with the value "1"; later pages use the value kept in
        // nextLink.
        Call<VAList> call = service.assistantList(authToken,"1");
        call.enqueue(new Callback<VAList>() {
            @Override
            public void onResponse(Response<VAList> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    VAList assistantPage = response.body();
                    if (assistantPage != null) {
                        VAList.Result result = assistantPage.getResult();
                        VAList.Pagination pagination = result.getPagination();
                        if (pagination != null) {
                            VAList.Links links = pagination.getLinks();
                            if (links != null) {
                                if (links.getNext() != null) {
                                    // keep only the page value after the last '='
                                    nextLink = links.getNext();
                                    // For example, a next link ending in "page=3" leaves "3". A
                                    // link with no '=' gives lastIndexOf -1, so substring(0) keeps
                                    // the whole string.
                                    nextLink = links.getNext().substring(links.getNext().lastIndexOf('=') + 1);
                                } else {
                                    nextLink = null;
                                }
                            } else {
                                nextLink = null;
                            }
                        } else {
                            // A missing pagination, links or next value clears nextLink, so
                            // scrolling stops loading pages.
                            nextLink = null;
                        }

                        // On a reload from onRestart, this replaces the earlier list, and setList
                        // hands the new one to the adapter.
                        itemList = result.getProperties();
                        if (itemList != null && itemList.size() > 0) {
                            list.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                            adapter.setList(itemList);
                            // The layout manager and adapter are set again on each successful
                            // load, not once in initMembers.
                            list.setLayoutManager(layoutManager);
                            list.setAdapter(adapter);
                        } else {
                            list.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        list.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 426 || response.message().equals("Upgrade Required")) {
                    DialogUtils.showUpgradePlanDialog(mActivity);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // After a failure nextLink keeps its earlier value.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void initViews() {
        list = (RecyclerView) findViewById(R.id.list);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new VaAdapter(context, this);
    }

    @Override
    protected void onRestart() {
        // Reloads from page "1" when the user returns, for example from ViewAssistantActivity.
        // Rows added by scrolling are dropped by the setList in initList.
        if (Util.isNetworkAvailable(context)) {
            initList();
        } else {
            Toast.makeText(context, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        }
        super.onRestart();
    }

    private void initListener() {
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement starts a load while a next page is known. nextLink is
                // cleared until that response sets it again, so a page is requested only once.
                if (nextLink != null) {
                    loadMoreData(nextLink);
                    nextLink = null;
                }
            }
        });
    }

    /**
     * Fetches the page named by next and appends it to itemList, the adapter's list. Each
     * response updates nextLink, and a null nextLink ends paging.
     */
    private void loadMoreData(String next) {
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        // next is the trimmed page value, not the full link.
        Call<VAList> call = service.assistantList(authToken, next);
        call.enqueue(new Callback<VAList>() {
            @Override
            public void onResponse(Response<VAList> response) {
                dismissProgressDialog();
                // An empty or missing page leaves the list unchanged, but nextLink still follows
                // that page's pagination.
                if (response.isSuccess()) {
                    VAList assistantPage = response.body();
                    if (assistantPage != null) {
                        VAList.Result result = assistantPage.getResult();
                        VAList.Pagination pagination = result.getPagination();
                        if (pagination != null) {
                            VAList.Links links = pagination.getLinks();
                            if (links != null) {
                                if (links.getNext() != null) {
                                    nextLink = links.getNext();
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

                        List<VAList.Property> properties = result.getProperties();
                        if (properties != null && properties.size() > 0) {
                            // The adapter holds itemList itself, so this appends to both
                            adapter.updateList(properties);
                            // Redraws the view; any change to the rows themselves goes through
                            // updateList.
                            list.invalidate();
                        }
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The scroll listener cleared nextLink before this call, so after a failed page no
                // further page loads until initList runs again.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(int position) {
        // A user whose role, lowercased, is "assistants" may open details only if "VA_Full" is
        // among their assistant roles; any other role opens them directly.
        if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
            Set<String> set = PrefHelper.getAssistantRoles();
            ArrayList<String> data = new ArrayList<String>(set);
            if (data.contains("VA_Full")) {
                // position indexes itemList, which the existing comment above ties to the
                // adapter's rows.
                VAList.Property result = itemList.get(position);
                Intent intent = new Intent(context, ViewAssistantActivity.class);
                // ViewAssistantActivity reads this with getIntExtra("id", 0).
                intent.putExtra("id", result.getId());
                context.startActivity(intent);
            } else {
                Toast.makeText(context, context.getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
            }

        } else {
            VAList.Property result = itemList.get(position);
            Intent intent = new Intent(context, ViewAssistantActivity.class);
            intent.putExtra("id", result.getId());
            context.startActivity(intent);
        }
    }
}
