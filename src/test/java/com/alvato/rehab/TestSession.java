package com.alvato.rehab;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvato.rehab.activity.LoginActivity;
import com.alvato.rehab.beans.SignupRequest;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server, waiting for Retrofit's callbacks, and a logged-in session. */
public final class TestSession {

    private TestSession() {
    }

    /** Starts the stand-in server (once per JVM) and points the app's hosts at it. */
    public static int server() throws Exception {
        int port = StandInServer.start(0);
        StandInServer.pointAppAt(port);
        return port;
    }

    /** Runs the main looper until the condition holds (Retrofit posts its callbacks there). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /**
     * Runs the main looper until the stand-in server has been quiet for a moment, so the answers
     * still on their way reach this test's screens, not the next test's.
     */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (StandInServer.busy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Signs a new account up on the server with the given plan id; returns its e-mail. A paid plan
     * is paid by this test code alone: it sends a nonce through the API, which the app's billing
     * stand-in never makes.
     */
    public static String signUp(String planId, String password) throws Exception {
        server();
        String email = "user-" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        SignupRequest request = new SignupRequest();
        request.setEmail(email);
        request.setPassword(password);
        request.setFirst_name("Dana");
        request.setLast_name("Reyes");
        request.setState_id("44");
        request.setPlan_id(planId);
        if (!"1".equals(planId)) {
            request.setPayment_method_nonce("test-paid-nonce");
        }
        assertEquals("success", RestClient.getClient().register(request).execute().body().getCode());
        return email;
    }

    /** Signs a new trial account up and logs it in through LoginActivity, as a user would. */
    public static String logIn() throws Exception {
        return logIn("1");
    }

    /** Signs a new account with the given plan up and logs it in through LoginActivity. */
    public static String logIn(String planId) throws Exception {
        String email = signUp(planId, "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret12");
        login.findViewById(R.id.btn_submit).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
            }
        });
        // The new account is not verified yet: "NO" continues into the app.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((MaterialDialog) prompt).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Home's start is the log-in's own; tests look for the screens their steps open.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return email;
    }
}
