package com.alvato.rehab.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;

/**
 * Shows the web page of the extra "url" under the extra "title". Links open in the same view.
 */
public class WebviewActivity extends PropertyActivity {

    protected WebView wv;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        setMenuType(MenuType.NONE);
        String title = getIntent().getStringExtra("title");
        setToolbarWithBackArrow(title != null ? title.trim() : "");

        wv = (WebView) findViewById(R.id.webView1);
        progressBar = (ProgressBar) findViewById(R.id.progessbar_webview);

        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        wv.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
