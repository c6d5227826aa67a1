package com.alvato.rehab.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;

/**
 * Plays the videos of the page at the extra "url" (the site's video page) under the extra
 * "title", in a WebView whose chrome client lets embedded players run.
 */
public class VideoActivity extends PropertyActivity {

    private WebView wv;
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
        wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new WebViewClient() {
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
    protected void onPause() {
        // Stops playback when the screen goes to the background
        wv.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv.onResume();
    }
}
