/*
 * Robolectric tests for profile editing, password change, account disabling, referral sharing and
 * plan changes, run against the server that TestSession provides. Helpers call the REST client
 * directly, for login and displayProfile, so that server state is checked independently of what
 * the screens show. The login helpers wait until the reference data a screen reads (states in the
 * Room database, the plan list) has loaded before that screen is built. Screens are driven by
 * setting fields and clicking, then either idling the main looper or polling with
 * TestSession.await until the activity finishes or a view changes.
 */
package com.alvato.rehab.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.TestSession;
import com.alvato.rehab.beans.LoginRequest;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.Profile;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;
import com.braintreepayments.cardform.view.CardForm;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 edit profile, J7 change password, J8 disable account, J9 referral code, J12 plan changes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the stored access token at each call, so the header always matches the most recent
     * TestSession.logIn.
     */
    private static String auth() {
        return Util.getHeaderAuthorization(PrefHelper.getAccessToken(app()));
    }

    /**
     * Runs synchronously on the test thread and returns the response body, which gives a fresh
     * server view of the profile after a screen has acted.
     */
    private static LoginResponse serverProfile() throws Exception {
        return RestClient.getClient().displayProfile(auth()).execute().body();
    }

    /**
     * Returns only the response's code field. The tests compare it with "success" or "failed" to
     * prove which password the server accepts.
     */
    private static String logIn(String email, String password) throws Exception {
        LoginRequest request = new LoginRequest();
        request.setUsername(email);
        request.setPassword(password);
        return RestClient.getClient().login(request).execute().body().getCode();
    }

    /**
     * Polls until the activity calls finish, which these screens do once a server request has
     * succeeded.
     */
    private static void awaitFinishing(final Activity activity) throws Exception {
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** A logged-in trial account whose states (Login) and plans (Splash) have been loaded. */
    private static String logInWithReferenceData() throws Exception {
        String email = TestSession.logIn();
        Plans.initPlans(null);
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are required, because the profile screen reads states from the
                // database and the role header reads the plan list.
                return AppDatabase.getAppDatabase(app()).stateDao().getCount() > 0
                        && Plans.getPlanList() != null && !Plans.getPlanList().isEmpty();
            }
        });
        return email;
    }

    /** A paid account (made paid by test-only code: the API with a nonce), logged in as a user would. */
    private static void logInPaid(String planId) throws Exception {
        // The plan id is handed to TestSession.logIn, and the test then waits for the plan list so
        // the header can show the plan's name and price.
        TestSession.logIn(planId);
        Plans.initPlans(null);
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return Plans.getPlanList() != null && !Plans.getPlanList().isEmpty();
            }
        });
    }

    /**
     * Depth-first, pre-order search that returns the root itself when it matches, otherwise the
     * first matching descendant, or null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------------------------- J6

    @Test
    public void editProfileSavesNamePhoneAndState() throws Exception {
        logInWithReferenceData();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Dana", text(profile, R.id.fname));
        assertEquals("Texas (US)", text(profile, R.id.sp_state));
        assertEquals("Trial: $0.00", text(profile, R.id.role));

        ((EditText) profile.findViewById(R.id.fname)).setText("Robin");
        ((EditText) profile.findViewById(R.id.phone)).setText("(555) 123-4567");
        // Pick "New York" in the state list through its search field.
        profile.findViewById(R.id.sp_state).performClick();
        // The click on the state field opens this dialog, so it is the latest alert dialog at this
        // point.
        AlertDialog states = ShadowAlertDialog.getLatestAlertDialog();
        // Typing into the dialog's search field filters the list, which leaves the match in row 0.
        find(states.getWindow().getDecorView(), EditText.class).setText("new york");
        ListView list = find(states.getWindow().getDecorView(), ListView.class);
        // Clicks row 0 with a null view, so the handler must depend only on the position.
        list.performItemClick(null, 0, 0);
        assertEquals("New York (US)", text(profile, R.id.sp_state));

        profile.findViewById(R.id.btn_submit).performClick();
        awaitFinishing(profile);
        assertEquals("Your profile has been updated successfully.", ShadowToast.getTextOfLatestToast());

        LoginResponse.Profile saved = serverProfile().getProfile();
        assertEquals("Robin", saved.getFirstName());
        assertEquals("(555) 123-4567", saved.getTelephone());
        // The server stores the picked state as the integer 33, while the local Room row keeps it
        // as the string "33".
        assertEquals(Integer.valueOf(33), saved.getStateId());
        // Saving also updates the locally cached profile row, not just the server.
        List<Profile> rows = AppDatabase.getAppDatabase(app()).profileDao().getAll();
        assertEquals("Robin", rows.get(0).getFirstName());
        assertEquals("33", rows.get(0).getState_id());

        // Opened again, the screen shows what was saved.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Robin", text(again, R.id.fname));
        assertEquals("New York (US)", text(again, R.id.sp_state));
    }

    @Test
    public void blankFirstNameIsNotSent() throws Exception {
        logInWithReferenceData();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.fname)).setText("  ");
        // A name made only of spaces must be rejected, which shows the check trims the text before
        // testing it.
        profile.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(profile.getString(R.string.first_name_validation),
                String.valueOf(((TextInputLayout) profile.findViewById(R.id.fname_wrapper)).getError()));
        assertFalse(profile.isFinishing());
        // The server still has the original name, so nothing was sent.
        assertEquals("Dana", serverProfile().getProfile().getFirstName());
    }

    @Test
    public void pickedAvatarIsShownAndUploaded() throws Exception {
        // The port of the local server, needed to fetch the uploaded avatar over HTTP.
        int port = TestSession.server();
        logInWithReferenceData();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        profile.findViewById(R.id.userImage).performClick();
        // The click starts a chooser for a result. The captured intent is reused below to route
        // the picked image back to the screen.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The gallery hands back a content Uri of a 300 x 200 picture.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/77");
        // The supplier returns a new stream each time it is called, so every read of the Uri
        // starts at byte 0.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, new java.util.function.Supplier<InputStream>() {
            public InputStream get() {
                return new ByteArrayInputStream(bytes);
            }
        });
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));

        // Shown sampled down to the 96 dp view.
        View image = profile.findViewById(R.id.userImage);
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap();
        // The 300 x 200 picture is halved to 150 x 100, which keeps the 3:2 ratio.
        assertEquals(150, shown.getWidth());
        assertEquals(100, shown.getHeight());

        // The upload path is derived from the logged-in user's id, so each account has its own
        // avatar file.
        final URL avatar = new URL("http://127.0.0.1:" + port + "/uploads/storage/avatar-" + PrefHelper.getUser().getId());
        // The upload is asynchronous, so the test polls until the server returns 200 with a
        // non-empty body.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) avatar.openConnection();
                return connection.getResponseCode() == 200 && connection.getContentLength() > 0;
            }
        });
    }

    // ---------------------------------------------------------------------------------- J7

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String email = TestSession.logIn();
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.txt_current_password)).setText("secret12");
        ((EditText) screen.findViewById(R.id.txt_new_password)).setText("better34");
        ((EditText) screen.findViewById(R.id.txt_confirm_password)).setText("better34");
        screen.findViewById(R.id.btn_submit).performClick();
        awaitFinishing(screen);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password succeeds and the old one is refused, which proves the
        // server changed the password.
        assertEquals("success", logIn(email, "better34"));
        assertEquals("failed", logIn(email, "secret12"));
    }

    @Test
    public void mismatchOrWrongCurrentPasswordKeepsTheOldOne() throws Exception {
        String email = TestSession.logIn();
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.txt_current_password)).setText("wrong-one");
        ((EditText) screen.findViewById(R.id.txt_new_password)).setText("better34");
        ((EditText) screen.findViewById(R.id.txt_confirm_password)).setText("better35");
        screen.findViewById(R.id.btn_submit).performClick();
        // The mismatch is caught before any request is made, so the toast is there immediately
        // without waiting.
        assertEquals("New Password and Confirm Password must be same.", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.txt_confirm_password)).setText("better34");
        screen.findViewById(R.id.btn_submit).performClick();
        // The wrong current password is rejected by the server, so the toast appears only after
        // the reply and the test polls for it.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Your current password is incorrect.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(screen.isFinishing());
        // The old password still works, so neither failed attempt changed it.
        assertEquals("success", logIn(email, "secret12"));
    }

    // ---------------------------------------------------------------------------------- J8

    @Test
    public void disabledAccountCannotLogIn() throws Exception {
        String email = TestSession.logIn();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the activities started during setup, so the next started activity is the one
        // caused by disabling the account.
        shadowOf(home).clearNextStartedActivities();

        // Drawer group 3, child 3: "Disable Account" (group 3 is expanded by the screen).
        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.navList);
        // Child positions also need flat conversion, and they resolve only because the screen
        // expands group 3.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 3));
        drawer.performItemClick(null, flat, 0);
        // The prompt is a support-library AlertDialog, so it is fetched through ShadowDialog
        // rather than ShadowAlertDialog.
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(prompt.getWindow().getDecorView(), EditText.class).setText("secret12");
        // The positive button sends the typed password with the disable request.
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return home.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After disabling, the stored access token is cleared and the app returns to
        // LoginActivity.
        assertNull(PrefHelper.getAccessToken(app()));
        assertEquals("failed", logIn(email, "secret12"));
    }

    // ---------------------------------------------------------------------------------- J9

    @Test
    public void referralCodeIsCopiedAndShared() throws Exception {
        TestSession.logIn();
        final ReferralActivity screen = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        // The code comes from a profile request, so the test waits until the text view is filled.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(screen, R.id.referrer_code).length() > 0;
            }
        });
        String code = serverProfile().getProfile().getReferrer_code();
        assertEquals(code, text(screen, R.id.referrer_code));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);

        // The two views copy different text: referrerCode copies the bare code, and
        // referrerCodeLayout copies a link ending in "?ref=" plus the code.
        screen.findViewById(R.id.referrerCode).performClick();
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.referrerCodeLayout).performClick();
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.endsWith("?ref=" + code));

        // The toolbar's Share action.
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) screen.findViewById(R.id.tool_bar)).getMenu();
        // Triggers the toolbar's share item by id, without needing a rendered menu view.
        menu.performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the copied link followed by a blank line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(link + "\n\n"));
    }

    // ---------------------------------------------------------------------------------- J12

    private static void pickPlan(UpdatePlanActivity screen, String name) {
        MaterialBetterSpinner spinner = (MaterialBetterSpinner) screen.findViewById(R.id.sp_plan);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            String item = String.valueOf(spinner.getAdapter().getItem(i));
            // Spinner items are labelled as the plan name followed by " - ", so matching the
            // prefix "Base - " avoids matching a longer name that merely starts with "Base".
            if (item.startsWith(name + " - ")) {
                // Passing false sets the text without filtering the dropdown.
                spinner.setText(item, false);
                // Setting the text does not fire the item listener, so it is called directly with
                // the matched position.
                spinner.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        // Fails the test when the loaded plans have no item with that name.
        throw new AssertionError("no plan " + name);
    }

    private static void fillCard(UpdatePlanActivity screen) {
        CardForm form = (CardForm) screen.findViewById(R.id.card_form);
        form.getCardEditText().setText("4111111111111111");
        form.getExpirationDateEditText().setText("1230");
        form.getCvvEditText().setText("123");
        // The card must pass the form's own validation, so a later refusal cannot come from bad
        // card input.
        assertTrue(form.isValid());
    }

    private static UpdatePlanActivity openPlans(final String header) throws Exception {
        final UpdatePlanActivity screen = Robolectric.buildActivity(UpdatePlanActivity.class).setup().get();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                // The header fills in asynchronously, and its expected prefix also confirms which
                // plan the account is on.
                return text(screen, R.id.plan_name).startsWith(header);
            }
        });
        return screen;
    }

    @Test
    public void unpaidUpgradeIsNotApplied() throws Exception {
        logInWithReferenceData();
        UpdatePlanActivity screen = openPlans("Trial: $0.00");
        // A trial account has no cancel button.
        assertEquals(View.GONE, screen.findViewById(R.id.cancel).getVisibility());

        pickPlan(screen, "Advance");
        fillCard(screen);
        screen.findViewById(R.id.subscribe).performClick();
        // The upgrade is not applied: the screen stays open, and below, neither the local
        // next-date preference nor the server shows a change.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        assertNull(PrefHelper.getOldPlanNextDate());
        LoginResponse user = serverProfile();
        // Plan id 1 is unchanged. It is the same id that a cancellation later records as the new
        // plan, shown as Trial.
        assertEquals(Integer.valueOf(1), user.getProfile().getPlanId());
        assertNull(user.getPlanModification());
    }

    @Test
    public void paidPlanDowngradeIsUnpaidButCancelGoesThrough() throws Exception {
        // Logs in on plan "3", which the header shows as Middle at $29.95.
        logInPaid("3");
        UpdatePlanActivity screen = openPlans("Middle: $29.95");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancel).getVisibility());

        // A downgrade goes through the same card payment, which the billing stand-in refuses.
        pickPlan(screen, "Base");
        fillCard(screen);
        screen.findViewById(R.id.subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // The refused downgrade leaves no pending plan modification on the server.
        assertNull(serverProfile().getPlanModification());

        screen.findViewById(R.id.cancel).performClick();
        awaitFinishing(screen);
        LoginResponse user = serverProfile();
        assertEquals("Canceled", user.getAgreement().getStatus());
        // Cancelling keeps plan 3 active but marks the agreement Canceled and records plan 1 as
        // the next plan.
        assertEquals(Integer.valueOf(3), user.getProfile().getPlanId());
        assertEquals(Integer.valueOf(1), user.getPlanModification().getNewPlanId());

        // Reopened, the screen shows the pending trial plan and offers no second cancel.
        UpdatePlanActivity again = openPlans("Trial: $0.00");
        // Once a cancellation is pending, the reopened screen hides the cancel button.
        assertEquals(View.GONE, again.findViewById(R.id.cancel).getVisibility());
    }
}
