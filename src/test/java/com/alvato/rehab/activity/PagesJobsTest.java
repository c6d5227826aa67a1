/*
 * Robolectric tests that drive the contact, web-page, account, unlinked, SNS details and
 * membership screens against a logged-in session served by StandInServer. Each test logs in
 * through TestSession, builds the screen with Robolectric, and then lets queued or background work
 * finish. It does this by idling the main looper for posted tasks, or by polling with
 * TestSession.await when a network reply must arrive first. It then checks views, toasts, started
 * intents, or the messages StandInServer recorded. TestSession.settle runs after every test.
 */
package com.alvato.rehab.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.TestSession;
import com.alvato.rehab.adapter.ActiveAdapter;
import com.alvato.rehab.adapter.MembershipAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.CreateProperty;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.beans.SNSRequest;
import com.alvato.rehab.beans.SNSResponse;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.standin.StandInServer;
import com.alvato.rehab.util.Util;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 contact us, J11 web pages from the home drawer, J26 screens nothing in the code opens. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    /**
     * Casts the found view to TextView, so an id that is missing gives a NullPointerException and
     * a non-text view gives a ClassCastException rather than a failed assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets all four contact fields at once so that each validation case starts from a known form.
     * Empty strings are how the tests trigger the "Please enter" checks.
     */
    private static void type(ContactActivity1 contact, String name, String mail, String subject, String msg) {
        ((EditText) contact.findViewById(R.id.username)).setText(name);
        ((EditText) contact.findViewById(R.id.email)).setText(mail);
        ((EditText) contact.findViewById(R.id.subject)).setText(subject);
        ((EditText) contact.findViewById(R.id.msg)).setText(msg);
    }

    @Test
    public void contactUsShowsMapAndSendsMessage() throws Exception {
        // The returned email is the logged-in account's address, and it is later compared with the
        // address the server received.
        final String email = TestSession.logIn();
        final ContactActivity1 contact = Robolectric.buildActivity(ContactActivity1.class).setup().get();
        // Runs the tasks posted during setup, such as the map callback, before the map fragment's
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The map stand-in shows the marker with its info window open, centred on it.
        String map = ((TextView) contact.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(map, map.contains("centred at 40.889026, -81.404802"));
        assertTrue(map, map.contains("42 Example Road"));

        // The message list may already hold entries from earlier work, so its size is taken first
        // and the new message is expected at exactly that index.
        final int before = StandInServer.messages().size();
        type(contact, "Dana Reyes", email, "Plan question", "How do I add an assistant?");
        contact.findViewById(R.id.btn_submit).performClick();
        // Submission completes asynchronously, and the screen finishes only on the success path,
        // so finishing is the signal that the send went through.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return contact.isFinishing();
            }
        });
        assertEquals("Thank you for contacting us. We will respond to you as soon as possible.",
                ShadowToast.getTextOfLatestToast());
        // Index before is the first message appended after the click, which isolates it from any
        // older entries.
        JsonObject sent = StandInServer.messages().get(before);
        assertEquals(email, sent.get("email").getAsString());
        assertEquals("Plan question", sent.get("subject").getAsString());
        assertEquals("How do I add an assistant?", sent.get("body").getAsString());
    }

    @Test
    public void contactFormReportsOnlyTheFirstProblemAndSendsNothing() throws Exception {
        TestSession.logIn();
        ContactActivity1 contact = Robolectric.buildActivity(ContactActivity1.class).setup().get();
        int before = StandInServer.messages().size();

        // Name, subject and message are all empty here, yet only the username error is asserted.
        // The form reports the first failing check and stops.
        type(contact, "", "dana@mail.example", "", "");
        contact.findViewById(R.id.btn_submit).performClick();
        // String.valueOf turns a null error into the text "null", so a missing error shows up as a
        // readable mismatch.
        assertEquals("Please enter Username", String.valueOf(
                ((android.support.design.widget.TextInputLayout) contact.findViewById(R.id.name_wrapper)).getError()));

        // With a name present, the malformed address is the first problem. It is reported as a
        // toast using a string resource rather than a field error.
        type(contact, "Dana", "not-an-address", "Subject", "Body");
        contact.findViewById(R.id.btn_submit).performClick();
        assertEquals(contact.getString(R.string.email_proper_format), ShadowToast.getTextOfLatestToast());

        // Only the message is empty now, so its wrapper carries the error.
        type(contact, "Dana", "dana@mail.example", "Subject", "");
        contact.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter Message", String.valueOf(
                ((android.support.design.widget.TextInputLayout) contact.findViewById(R.id.msg_wrapper)).getError()));

        // Lets any posted work run, so that "nothing sent" is checked after the looper is empty
        // rather than before a request could start.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(contact.isFinishing());
        assertEquals(before, StandInServer.messages().size());
    }

    @Test
    public void contactUsDialsAndOpensSms() throws Exception {
        TestSession.logIn();
        ContactActivity1 contact = Robolectric.buildActivity(ContactActivity1.class).setup().get();

        // The screen asks for the call permission as it opens.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the record of started activities so the null check that follows sees only what
        // the call button starts.
        shadowOf(contact).clearNextStartedActivities();
        // Without a dialer on the device the call button does nothing.
        contact.findViewById(R.id.btn_call).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());

        // The resolver entry is registered for this exact dial intent. The call button starts an
        // activity only once an intent like this resolves.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+1 555-010-0000"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        contact.findViewById(R.id.btn_call).performClick();
        Intent started = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:+1 555-010-0000", started.getDataString());

        // Without a messaging app (a tablet) the support button does nothing either.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking switched on, an sms intent that resolves to nothing is not
        // started, so no activity is recorded.
        contact.findViewById(R.id.btn_support).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());

        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.example.sms";
        messenger.activityInfo.name = "Messages";
        // Registers a handler for the plain "sms:" view intent, which is what the support button
        // builds.
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")), messenger);
        contact.findViewById(R.id.btn_support).performClick();
        started = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("sms:", started.getDataString());
    }

    @Test
    public void homeDrawerOpensTheWebPages() throws Exception {
        TestSession.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.navList);
        // Three parallel arrays: drawer group positions, the page slug each opens, and the
        // expected action-bar title. Entry 0 opens VideoActivity, and every other entry opens
        // WebviewActivity.
        int[] groups = {4, 5, 6, 8, 9, 10};
        String[] pages = {"videos", "testimonials", "about-product", "about-us", "terms-of-use", "privacy-policy"};
        String[] titles = {"Video", "Testimonials", "About Product", "About Us", "Terms & Condition", "Privacy Policy"};
        for (int i = 0; i < groups.length; i++) {
            // performItemClick takes flat list positions, and expanded groups shift those, so each
            // group index is packed and converted first.
            int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groups[i]));
            // The group index is passed as the item id so that id-based click handling also sees
            // the right row.
            drawer.performItemClick(new View(home), flat, groups[i]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            String url = "https://www.app-site.example/" + pages[i] + "?header=off&footer=off";
            assertEquals(i == 0 ? VideoActivity.class.getName() : WebviewActivity.class.getName(),
                    intent.getComponent().getClassName());
            assertEquals(url, intent.getStringExtra("url"));

            // Both screen types are PropertyActivity subclasses, which lets the title and WebView
            // checks below be shared.
            PropertyActivity page = i == 0
                    ? Robolectric.buildActivity(VideoActivity.class, intent).setup().get()
                    : Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
            assertEquals(titles[i], page.getSupportActionBar().getTitle().toString());
            // The page must load the same URL it received, which the shadow's last loaded URL
            // shows.
            assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        }
    }

    @Test
    public void accountOpensInsideTheNavDrawer() throws Exception {
        TestSession.logIn();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) account.findViewById(R.id.drawer_layout);
        // The account content is the drawer's main content, in front of the navigation view.
        assertTrue(drawer.getChildAt(0).findViewById(R.id.tool_bar) != null);
        assertTrue(drawer.getChildAt(1) instanceof NavigationView);
        assertEquals("Account Information", account.getSupportActionBar().getTitle().toString());

        NavigationView nav = (NavigationView) account.findViewById(R.id.nav_view);
        // Calls the listener directly with the menu item instead of tapping the navigation view.
        account.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_edit_profile));
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlinkedScreensOpenWithTheirContent() throws Exception {
        TestSession.logIn();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reaches the first TextView through android.R.id.content, the root that setContentView
        // fills, without relying on an id in the layout.
        ViewGroup content = (ViewGroup) payment.findViewById(android.R.id.content);
        assertEquals("Payment", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

        PlanDesActivity planDes = Robolectric.buildActivity(PlanDesActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) planDes.findViewById(R.id.list);
        // The adapter reports 14 rows, but only row 0 is checked, because it is the one child
        // guaranteed to be laid out.
        assertEquals(14, rows.getAdapter().getItemCount());
        assertEquals("Number of Properties", text(rows.getChildAt(0), R.id.plan_title));
        assertEquals("50/month", text(rows.getChildAt(0), R.id.plan_value));

        PropertyListActivity propertyList = Robolectric.buildActivity(PropertyListActivity.class).setup().get();
        assertEquals("My Pr", propertyList.getSupportActionBar().getTitle().toString());

        // The support page from the server's pages.
        ContactActivity support = Robolectric.buildActivity(ContactActivity.class).setup().get();
        final WebView web = (WebView) support.findViewById(R.id.webView1);
        // The support HTML is fetched from the server before being loaded as data, so the test
        // waits until loadData has happened.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadData() != null;
            }
        });
        assertTrue(shadowOf(web).getLastLoadData().data.contains("<h2>Support</h2>"));
        // The progress bar is hidden once the page data has been loaded.
        assertEquals(View.GONE, support.findViewById(R.id.progessbar_webview).getVisibility());
    }

    @Test
    public void snsDetailsShowsTheNetSale() throws Exception {
        TestSession.logIn();
        // Builds the same authorization header the app sends, from the access token that logIn
        // stored.
        String auth = Util.getHeaderAuthorization(PrefHelper.getAccessToken(RuntimeEnvironment.getApplication()));
        PropertyRequest property = new PropertyRequest();
        property.setAddress("12 Elm Street");
        property.setCity("Springfield");
        property.setStateId("44");
        property.setZipcode("62704");
        // The mortgage call needs an existing property id, so a property is created on the server
        // first with synchronous execute calls.
        CreateProperty created = RestClient.getClient().createProperty(auth, property).execute().body();
        SNSRequest sns = new SNSRequest();
        sns.setMortgageBalance("150000");
        sns.setReinstateMortgage("3000");
        SNSResponse.Model model = RestClient.getClient()
                .mortgage(auth, String.valueOf(created.getModel().getId()), sns).execute().body().getModel();

        // The extras SNSParameterActivity's figures give, with the Serializable model, as they
        // arrive after crossing a process boundary.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SNSDetailsActivity.class);
        // The server-computed model travels as a Serializable extra beside the plain double
        // figures.
        intent.putExtra("model", model);
        intent.putExtra("sale price", 200000.0);
        intent.putExtra("total_selling_expenses", 12000.0);
        intent.putExtra("mortgage", model.getMortgageBalance());
        intent.putExtra("delinquent", model.getTotalDelinquentBills().doubleValue());
        intent.putExtra("rv", 5000.0);
        // Writing the intent into a Parcel and reading it back makes the Serializable extra
        // deserialize into a new object, as it would across processes.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read must start from the beginning of the parcel, so the position is rewound after
        // writing.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        SNSDetailsActivity details = Robolectric.buildActivity(SNSDetailsActivity.class, received).setup().get();
        assertEquals("US$ 150000.00", text(details.getWindow().getDecorView(), R.id.mortgage));
        assertEquals("US$ 3000.00", text(details.getWindow().getDecorView(), R.id.bills));
        // The expected 30000.00 equals 200000 − 12000 − 150000 − 3000 − 5000, which is the sale
        // price less expenses, mortgage, delinquent bills and rv.
        assertEquals("US$ 30000.00", text(details.getWindow().getDecorView(), R.id.net_sale));
    }

    @Test
    public void membershipPagesShowThePlan() throws Exception {
        TestSession.logIn();
        // Plans load asynchronously, and the membership fragments read the plan list, so the test
        // waits until it is set.
        Plans.initPlans(null);
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return Plans.getPlanList() != null;
            }
        });
        // A bare FragmentActivity hosts the adapters so the fragments can be tested without the
        // screens that normally contain them.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ViewPager trial = new ViewPager(host);
        // A FragmentPagerAdapter places its fragments into the pager by view id, so the pager
        // needs a real id.
        trial.setId(View.generateViewId());
        host.setContentView(trial);
        // The adapter is created with a count of 3, and text() searches the pager's current
        // children, which include page 0.
        trial.setAdapter(new MembershipAdapter(host.getSupportFragmentManager(), 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trial: $0.00", text(trial, R.id.plan_name));
        assertEquals("Days left: 7 of 7", text(trial, R.id.days_left));
        assertTrue(text(trial, R.id.property_limit).startsWith("Properties allowed: "));

        ViewPager active = new ViewPager(host);
        active.setId(View.generateViewId());
        // Replacing the content view removes the trial pager, so the lookups below see only the
        // active pager.
        host.setContentView(active);
        active.setAdapter(new ActiveAdapter(host.getSupportFragmentManager(), 3));
        shadowOf(Looper.getMainLooper()).idle();
        Plans.Plan plan = Plans.getPlanList().get(0);
        // The expected header is built from the first loaded plan, so the check follows whatever
        // plans the server returns.
        assertEquals(plan.getName() + ": $" + plan.getAmount(), text(active, R.id.plan_name));
        assertEquals("Account type: " + PrefHelper.getUserRole(), text(active, R.id.role));
    }
}
