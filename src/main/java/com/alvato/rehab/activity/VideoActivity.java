package com.alvato.rehab.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;

/**
 * Plays the videos of the page at the extra "url" (the site's video page) under the extra
 * "title": the web page view, with a chrome client that lets embedded players run.
 */
public class VideoActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wv.setWebChromeClient(new WebChromeClient());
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
