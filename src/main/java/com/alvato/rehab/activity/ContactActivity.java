/*
 * Fetches a list of pages from the server and shows the HTML content of the one whose slug is
 * "support" in a web view, under a "Contact Us" toolbar with a back arrow. onCreate sets the
 * layout and then init finds the views, keeps the activity as the context and starts an
 * asynchronous Retrofit request. Its callback hides the progress bar and loads the matching page's
 * content.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.PageResponse;
import com.alvato.rehab.rest.RestClient;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ContactActivity extends PropertyActivity {

    private static final String TAG = ContactActivity.class.getSimpleName();
    private Context context;
    private WebView wv;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        setMenuType(MenuType.NONE);
        init();

    }

    /**
     * initViews must run before initData, because the request callback uses wv and progressBar.
     */
    private void init() {
        setToolbarWithBackArrow("Contact Us");
        initViews();

        initMembers();

        initData();
    }

    private void initViews() {
        wv = (WebView) findViewById(R.id.webView1);
        progressBar=(ProgressBar)findViewById(R.id.progessbar_webview);
    }


    private void initMembers() {
        context = this;
    }

    /**
     * The spinner is hidden in both onResponse and onFailure, so it stops whether or not the
     * request reaches the server.
     */
    private void initData() {
        progressBar.setVisibility(View.VISIBLE);
        final RestClient.GitApiInterface service =  RestClient.getClient();
        Call<PageResponse> call = service.pageDetails();
        call.enqueue(new Callback<PageResponse>() {
            @Override
            public void onResponse(Response<PageResponse> response) {
                progressBar.setVisibility(View.GONE);
                // A non-2xx reply shows a toast. A 2xx reply whose code is not the success string,
                // or whose page list is empty, leaves the web view blank with no message.
                if (response.isSuccess()) {
                    PageResponse pageResponse = response.body();
                    if (pageResponse!=null && pageResponse.getResult().getCode().equalsIgnoreCase(getString(R.string.success))){
                        List<PageResponse.Page> pageList=pageResponse.getResult().getPages();
                        if (pageList!=null && pageList.size()>0){

                            // The loop does not stop at the first match, so if several pages have
                            // the slug "support", each is loaded in turn and the last one stays on
                            // screen.
                            for (PageResponse.Page page:pageList){
                                if (page.getSlug().equalsIgnoreCase("support")){
                                    String content=page.getContent();

                                    wv.loadData(content, "text/html; charset=utf-8", "UTF-8");



                                }


                            }
                        }
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure is only logged, with no message to the user.
                Log.d(TAG, "onFailure:" + t.getMessage());
                progressBar.setVisibility(View.GONE);

            }
        });


    }
}
