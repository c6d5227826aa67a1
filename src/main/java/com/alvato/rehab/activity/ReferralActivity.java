/*
 * Shows the signed-in user's referral code, two shareable referral links and, when there is one,
 * who referred them. On start it sets up the views and then fetches the profile from the server
 * with the stored access token; the response is cached in preferences and the database and then
 * fills the text views. Until that response arrives the text views stay empty, so the copy
 * handlers and the share action have nothing to use. Taps copy a code or link to the clipboard or
 * open the affiliate terms, and any options-menu selection opens a share chooser.
 */
package com.alvato.rehab.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.database.DbHandler;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ReferralActivity extends PropertyActivity implements View.OnClickListener {

    public static final String TAG = ReferralActivity.class.getSimpleName();
    private TextView referrerEmail;
    /**
     * These views stay empty until initData's response arrives, and the click and share handlers
     * test them with TextUtils.isEmpty for that reason.
     */
    private TextView tvReferralLink, tvReferralCode, tvLink,tvReferredBy;
    private Context context;
    /**
     * Row that holds tvReferredBy; it is shown only when the server returns a non-blank referrer.
     */
    private LinearLayout llReferredBy;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_referral);
        setMenuType(MenuType.NONE);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setToolbarWithBackArrow("Referral Code & Link");
        initViews();
        initMembers();
        // The network request starts before the tap listeners are attached; taps made before it
        // completes find empty views and do nothing.
        initData();
        initListener();
    }

    private void initViews() {
        tvReferralLink = (TextView) findViewById(R.id.referrer_link);
        tvReferralCode = (TextView) findViewById(R.id.referrer_code);
        tvLink = (TextView)findViewById(R.id.link);
        llReferredBy = (LinearLayout) findViewById(R.id.referred_by_layout);
        tvReferredBy = (TextView) findViewById(R.id.referred_by);
        referrerEmail = (TextView) findViewById(R.id.referrer_link_email);
        findViewById(R.id.referrerCodeLayout).setOnClickListener(this);
        findViewById(R.id.referrerEmailLayout).setOnClickListener(this);
        findViewById(R.id.referrerCode).setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        context = this;
    }

    private void initData() {
        // The progress dialog is dismissed in both onResponse and onFailure, so it closes whether
        // the call succeeds, fails or returns an error status.
        showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        // The stored access token goes through Util.getHeaderAuthorization before it is passed as
        // the displayProfile header.
        String token = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<LoginResponse> call = service.displayProfile(token);

        // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, which is why the views can be updated directly.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    LoginResponse responseObj = response.body();
                    // The fresh response replaces the cached user in preferences, and its profile
                    // is saved to the database before the views are filled.
                    PrefHelper.setUser(responseObj);
                    LoginResponse.Profile profile = responseObj.getProfile();
                    DbHandler.saveProfile(profile,ReferralActivity.this);
                    String referredBy = responseObj.getReferrer_by();
                    // A null, empty or whitespace-only referrer hides the row, so a value of "  "
                    // shows nothing.
                    if (referredBy != null && referredBy.trim().length() > 0) {
                        llReferredBy.setVisibility(View.VISIBLE);
                        tvReferredBy.setText (referredBy);
                    } else {
                        llReferredBy.setVisibility(View.GONE);
                    }
                    // With a null profile, the code and both link views keep their earlier text,
                    // which is empty on first load.
                    if (profile != null) {
                        tvReferralCode.setText(profile.getReferrer_code());
                        tvReferralLink.setText("https://www.property-tools.example/?ref=" + profile.getReferrer_code());
                        try {
                            String encodedEmail = URLEncoder.encode(PrefHelper.getUserEmail(), "UTF-8");
                            referrerEmail.setText("https://www.property-tools.example/?ref=" + encodedEmail);
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                } else {
                    // A non-success HTTP status only shows a toast; the views keep whatever they
                    // held before.
                    Toast.makeText(context, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network or parsing failure is only logged, with no message shown to the user.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void initListener () {
        tvLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.referrerCodeLayout: {
                // The whole referral-code row copies the link, while the referrerCode view below
                // copies the bare code.
                if (!TextUtils.isEmpty(tvReferralLink.getText())) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", tvReferralLink.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(this,"Link copied to clipboard",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.referrerCode:{
                if (!TextUtils.isEmpty(tvReferralCode.getText())) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", tvReferralCode.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(this,"Referral code copied to clipboard",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Copies the email-based link; it stays empty when the profile was null.
            case R.id.referrerEmailLayout: {
                if (!TextUtils.isEmpty(referrerEmail.getText())) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", referrerEmail.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(this,"Link copied to clipboard",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // WebviewActivity receives the terms URL and page title through the "url" and "title"
            // extras.
            case R.id.link: {
                Intent intent = new Intent(context,WebviewActivity.class);
                intent.putExtra("url","https://www.property-tools.example/aff-terms?header=off&footer=off");
                intent.putExtra("title","Affiliate Terms and Conditions");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The message is built whichever item was selected: the code link, a blank line, then the
        // email link. With both present it reads "link\n\nemailLink"; with only the email link
        // there are no leading blank lines; with neither it is an empty string.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(tvReferralLink.getText())) {
            builder.append(tvReferralLink.getText().toString());
            builder.append("\n\n");
        }
        if (!TextUtils.isEmpty(referrerEmail.getText())) {
            builder.append(referrerEmail.getText().toString());
        }
        shareTextUrl(builder.toString());
        return super.onOptionsItemSelected(item);
    }

    private void shareTextUrl(String msg) {
        // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that accepts
        // shared text.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Referral Code & Link");
        share.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(Intent.createChooser(share, "Referral Code & Link"));
    }

    private void showPopUp() {

        // Builds a dialog whose body is a WebView showing the affiliate terms page, with a Close
        // button that dismisses it.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Affiliate Terms and Conditions");

        final WebView wv = new WebView(this);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.loadUrl("https://www.property-tools.example/aff-terms?header=off&footer=off");

        alert.setView(wv);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        // The dialog is shown before getButton is called, because AlertDialog buttons do not exist
        // until the dialog has been shown.
        final AlertDialog dialog = alert.create();
        dialog.show();
        // The close button stays hidden until the terms page has finished loading
        final Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setVisibility(View.GONE);


        wv.setWebViewClient(new WebViewClient() {
            // Loading each clicked link into the same WebView keeps navigation inside the dialog
            // rather than handing it to an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }

            // onPageFinished fires after each page load, including links followed inside the
            // dialog, and each time it makes the Close button visible.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
              buttonNegative.setVisibility(View.VISIBLE);
            }
        });
    }
}
