package com.alvato.rehab.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.UpdatePlanActivity;
import com.alvato.rehab.beans.Parameters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: keyboard, network, auth header, number parsing, dates and
 * the upgrade-plan alert.
 */
public class Util {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The Auth-Token header value for a stored access token: the token itself. A null token gives
     * null, so Retrofit sends no header.
     */
    public static String getHeaderAuthorization(String accessToken) {
        return accessToken == null ? null : accessToken.trim();
    }

    /**
     * True when the text holds something besides white space.
     */
    public static boolean validateText(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * Amounts arrive as text ("1,500.50", "", null); anything that is not a number counts as 0.
     */
    public static double getDoubleValue(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.replace(",", "").replace("$", "").trim();
        if (text.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whole number from text such as "5" or "5.0"; anything else counts as 0.
     */
    public static int getIntValue(String value) {
        return (int) getDoubleValue(value);
    }

    /**
     * Whole days from start to end (negative when end is earlier).
     */
    public static long dayDiff(Date start, Date end) {
        return (end.getTime() - start.getTime()) / DAY_MILLIS;
    }

    /**
     * A server time stamp (seconds since 1970) as a date, e.g. "05 Mar 2018".
     */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(seconds * 1000L));
    }

    /**
     * A server time stamp (seconds since 1970) as date and time, e.g. "05 Mar 2018 02:30 PM".
     */
    public static String convertLongToDate(long seconds) {
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(new Date(seconds * 1000L));
    }

    /**
     * The parameters that apply to the user's properties: is_applicable missing or not 0.
     */
    public static List<Parameters.Value> getApplicableParameters(List<Parameters.Value> values) {
        List<Parameters.Value> applicable = new ArrayList<>();
        if (values == null) {
            return applicable;
        }
        for (Parameters.Value value : values) {
            if (value.getIsApplicable() == null || value.getIsApplicable() != 0) {
                applicable.add(value);
            }
        }
        return applicable;
    }

    /**
     * Tells the user that the feature needs a higher plan (the plans named in plans, e.g.
     * "advance plan"; null or empty names none) and offers to open UpdatePlanActivity.
     */
    public static void showUpdateAlert(final Context context, List<String> plans) {
        String message;
        if (plans == null || plans.isEmpty()) {
            message = "Your current plan does not allow this. Upgrade your plan to continue.";
        } else {
            message = "This feature is available with the " + TextUtils.join(" or ", plans)
                    + ". Upgrade your plan to use it.";
        }
        new AlertDialog.Builder(context)
                .setTitle("Upgrade Plan")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, UpdatePlanActivity.class));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
