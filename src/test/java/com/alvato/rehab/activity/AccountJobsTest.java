package com.alvato.rehab.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvato.rehab.R;
import com.alvato.rehab.TestSession;
import com.alvato.rehab.beans.LoginRequest;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.standin.StandInServer;
import com.google.gson.JsonObject;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 log in, J3 forgot password, J4 register, J5 log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit runs this after every test, passed or failed, so no test leaves answers in flight.
     */
    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    private static int mailsTo(String kind, String email) {
        int n = 0;
        List<JsonObject> mails = StandInServer.mails();
        // The loop holds the list's monitor, so any writer synchronizing on the same list waits
        // until the count is done.
        synchronized (mails) {
            for (JsonObject mail : mails) {
                if (kind.equals(mail.get("kind").getAsString()) && email.equals(mail.get("to").getAsString())) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Returns as soon as the click is made; the login request is still running, so callers must
     * await its outcome.
     */
    private static LoginActivity submitLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        return login;
    }

    /**
     * Requiring isShowing keeps a MaterialDialog from an earlier step, if it is still the latest
     * dialog but already closed, from satisfying the wait at once.
     */
    private static MaterialDialog awaitPrompt() throws Exception {
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Asks the server directly, outside any screen, whether the credentials log in; the tests
     * expect "success" for an existing account and "failed" otherwise.
     */
    private static String serverLogin(String email, String password) throws Exception {
        LoginRequest request = new LoginRequest();
        request.setUsername(email);
        request.setPassword(password);
        return RestClient.getClient().login(request).execute().body().getCode();
    }

    @Test
    public void unverifiedLoginYesResendsMailNoEntersHome() throws Exception {
        // Plan "1" is the trial plan, which needs no payment nonce; signing up alone records the
        // first verification mail.
        String email = TestSession.signUp("1", "secret12");
        assertEquals(1, mailsTo("verification", email));

        // YES: the server records a second verification mail; the user stays on Login.
        final LoginActivity first = submitLogin(email, "secret12");
        // POSITIVE is the prompt's YES, which asks the server to send the verification mail again.
        awaitPrompt().getActionButton(DialogAction.POSITIVE).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null
                        && ShadowToast.getTextOfLatestToast().startsWith("A verification mail has been sent");
            }
        });
        assertEquals(2, mailsTo("verification", email));
        // YES neither leaves Login nor stores a session.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertNull(PrefHelper.getAccessToken(first));

        // NO: the session is stored and Home opens.
        LoginActivity second = submitLogin(email, "secret12");
        // NEGATIVE is NO: the user continues without verifying.
        awaitPrompt().getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(second).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flag is 0, not the default -1, because the account was never verified.
        assertEquals(0, home.getIntExtra("is_verified", -1));
        assertTrue(second.isFinishing());
        assertNotNull(PrefHelper.getAccessToken(second));
        assertEquals(email, PrefHelper.getUserEmail());
        assertEquals("trial", PrefHelper.getUserRole());
        assertEquals(email, PrefHelper.getUser().getIdentity().getEmail());
        // Logging in caches exactly one profile row in Room.
        assertEquals(1, AppDatabase.getAppDatabase(second).profileDao().getAll().size());
    }

    /**
     * A wrong password shows the server's own message as a toast, and nothing is started or
     * stored.
     */
    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        String email = TestSession.signUp("1", "secret12");
        LoginActivity login = submitLogin(email, "wrong-one");
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Incorrect username or password.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(PrefHelper.getAccessToken(login));
    }

    @Test
    public void forgotPasswordRecordsResetRequest() throws Exception {
        String email = TestSession.signUp("1", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        // The dialog fragment is committed through the FragmentManager, so the looper must run
        // before findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        final DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("ForgetPasswordDialog");
        final Dialog window = dialog.getDialog();
        assertEquals("Forgot Password?", ((TextView) window.findViewById(R.id.title)).getText().toString());
        EditText mail = (EditText) window.findViewById(R.id.mail);

        // An address the server does not know: its message, and the dialog stays open.
        mail.setText("nobody-" + UUID.randomUUID().toString().substring(0, 6) + "@mail.example");
        window.findViewById(R.id.btn_submit).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return "There is no user with this email address.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // An unknown address leaves the dialog open so the user can correct it.
        assertTrue(window.isShowing());

        mail.setText(email);
        window.findViewById(R.id.btn_submit).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return !window.isShowing();
            }
        });
        assertEquals("Check your email for further instructions.", ShadowToast.getTextOfLatestToast());
        // Only the known address gets a reset mail, and only one.
        assertEquals(1, mailsTo("password-reset", email));
    }

    /** Opens Registration, waits for its plans and states and fills the form; returns the e-mail. */
    private static String fillRegistration(RegistrationActivity reg, String planName) throws Exception {
        final MaterialBetterSpinner plan = (MaterialBetterSpinner) reg.findViewById(R.id.sp_plan);
        final MaterialBetterSpinner state = (MaterialBetterSpinner) reg.findViewById(R.id.sp_state);
        // Plans and states load from the server, so the form cannot be filled until both dropdowns
        // have entries.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return plan.getAdapter() != null && plan.getAdapter().getCount() > 0
                        && state.getAdapter() != null && state.getAdapter().getCount() > 0;
            }
        });
        String email = "new-" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        ((EditText) reg.findViewById(R.id.fname)).setText("Ana");
        ((EditText) reg.findViewById(R.id.lname)).setText("Lopez");
        ((EditText) reg.findViewById(R.id.phone)).setText("5551234567");
        ((EditText) reg.findViewById(R.id.email)).setText(email);
        ((EditText) reg.findViewById(R.id.password)).setText("secret12");
        ((EditText) reg.findViewById(R.id.confirm_password)).setText("secret12");
        pick(state, "Ohio (US)");
        pick(plan, planName);
        ((CheckBox) reg.findViewById(R.id.chk_terms)).setChecked(true);
        return email;
    }

    /** Chooses the dropdown entry starting with the label, as a tap on it would. */
    private static void pick(MaterialBetterSpinner spinner, String label) {
        // Setting the text alone does not run the screen's selection handling, so the item-click
        // listener is called with the matching index as a tap would.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().startsWith(label)) {
                spinner.setText(spinner.getAdapter().getItem(i).toString());
                spinner.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        // A missing label fails the test here rather than leaving the form half filled.
        throw new AssertionError("no entry " + label);
    }

    /**
     * A trial registration skips checkout: Registration finishes with RESULT_OK and opens Home
     * marked as coming from registration.
     */
    @Test
    public void registerTrialEntersApp() throws Exception {
        TestSession.server();
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Entries are matched by prefix, so "Trial - $" picks the trial plan whatever price
        // follows.
        final String email = fillRegistration(reg, "Trial - $");
        reg.findViewById(R.id.btn_register).performClick();
        final RegistrationActivity r = reg;
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return r.isFinishing();
            }
        });
        Intent home = shadowOf(reg).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("registration", home.getStringExtra("from"));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals(email, PrefHelper.getUserEmail());
        assertEquals("trial", PrefHelper.getUserRole());
        // The server accepts the new credentials, so the account really exists.
        assertEquals("success", serverLogin(email, "secret12"));

        // Home offline, so it cannot refresh the profile: Add Property's trial gate reads the
        // account Registration stored.
        ConnectivityManager cm = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Util.isNetworkAvailable reports false, so Home cannot fetch a
        // fresh profile.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity app = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Add Property opens for the trial account, read from what Registration stored.
        app.onOptionsItemSelected(app.menu.findItem(R.id.add));
        assertEquals(AddPropertyActivity1.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidPlanGoesThroughCheckoutAndStaysUnpaid() throws Exception {
        TestSession.server();
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        String email = fillRegistration(reg, "Base - $");
        reg.findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent checkoutIntent = shadowOf(reg).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkoutIntent.getComponent().getClassName());

        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, checkoutIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Base", ((TextView) checkout.findViewById(R.id.plan_name)).getText().toString());
        // Checkout shows the Base plan's name and its price from the server's plan list.
        assertEquals("$19.95", ((TextView) checkout.findViewById(R.id.price)).getText().toString());
        // The billing stand-in refuses PayPal: no nonce, Checkout stays open with no result.
        checkout.findViewById(R.id.paypal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refused PayPal attempt leaves Checkout open and sets no result.
        assertFalse(checkout.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).getResultCode());

        // The user backs out of Checkout: Registration stays, and no account exists.
        shadowOf(reg).receiveResult(checkoutIntent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reg.isFinishing());
        assertNull(shadowOf(reg).getNextStartedActivity());
        // No account was created, so the server refuses the credentials.
        assertEquals("failed", serverLogin(email, "secret12"));
    }

    @Test
    public void logoutEndsSessionAndClearsCache() throws Exception {
        TestSession.logIn();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final AppDatabase db = AppDatabase.getAppDatabase(home);
        // Home's first-run download fills the Room cache; the refreshed profile leads to the (empty) list.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return db.categoryDao().getCount() > 0 && db.parameterDao().getCount() > 0
                        && home.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE;
            }
        });

        // The token is read before logout clears it, so the server can be asked about it
        // afterwards.
        String token = PrefHelper.getAccessToken(home);
        assertTrue(home.menu.findItem(R.id.logout).isVisible());
        home.onOptionsItemSelected(home.menu.findItem(R.id.logout));
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the logout.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return home.isFinishing();
            }
        });
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(PrefHelper.getAccessToken(home));
        assertNull(PrefHelper.getUserEmail());
        // Logout empties each cached table, including the profile.
        assertEquals(0, db.categoryDao().getCount());
        assertEquals(0, db.parameterDao().getCount());
        assertEquals(0, db.propertyDao().getCount());
        assertEquals(0, db.profileDao().getAll().size());
        // The server no longer accepts the token the app held.
        assertEquals(403, RestClient.getClient().displayProfile(token).execute().code());
    }
}
