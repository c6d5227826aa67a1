/*
 * Robolectric tests drive HomeActivity against the API that RestClient calls. Each test logs in
 * through TestSession, seeds properties with synchronous REST calls, starts the activity, and
 * polls with TestSession.await until the RecyclerView, Room or the started-intent queue shows the
 * expected result. Helpers wait for an exact row count, lay the list out so its view holders
 * exist, click drawer entries and return the intent they start, and check for the upgrade alert.
 * Deletes and PDFs are checked twice, once on screen and again by asking the server for page "1"
 * of the property list.
 */
package com.alvato.rehab.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.TestSession;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.GeneratePdf;
import com.alvato.rehab.beans.PropertyList;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 home (drawer, property list with paging, first-run reference data) and J19 delete a property. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * JUnit calls this after every test, including one that fails, so TestSession.settle runs
     * whatever the test's outcome.
     */
    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    /** Signs up an advance-plan account (paid by test-only code: the nonce is sent through the API) and logs in. */
    private void logInAdvanced() throws Exception {
        // The "4" plan code is interpreted inside TestSession. Delete and paging need this
        // account, because the trial account from logIn() gets the upgrade alert instead, as
        // trialAccountIsRefusedDelete shows.
        TestSession.logIn("4");
    }

    private String token() {
        // The token is read from preferences on every call, so it follows whichever account the
        // latest logIn stored.
        return Util.getHeaderAuthorization(PrefHelper.getAccessToken(RuntimeEnvironment.getApplication()));
    }

    private void createProperties(int count) throws Exception {
        // Addresses are numbered from 1, so count 12 gives "1 Elm Street" through "12 Elm Street".
        // Each call blocks on execute and must return "success", so a failed seed stops the test
        // here rather than later as a wrong row count.
        for (int i = 1; i <= count; i++) {
            PropertyRequest request = new PropertyRequest();
            request.setAddress(i + " Elm Street");
            request.setCity("Austin");
            request.setStateId("44");
            request.setZipcode("78701");
            request.setTotalSqft("1200");
            request.setBedrooms("3");
            request.setBathrooms("2");
            request.setArv("150000");
            assertEquals("success", RestClient.getClient().createProperty(token(), request).execute().body().getCode());
        }
    }

    private RecyclerView startHomeAndAwaitList(final int rows) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.list);
        // The condition needs the exact count, not at least that many. A list holding more rows
        // than expected keeps it false until await stops polling.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        });
        return list;
    }

    private Intent clickDrawer(HomeActivity home, long packedPosition) {
        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.navList);
        // performItemClick takes a flat adapter index, so the packed group/child position is
        // converted first. The clicked view is null and the id is 0.
        drawer.performItemClick(null, drawer.getFlatListPosition(packedPosition), 0);
        // Idling the main looper runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each click sees only its own.
        // It returns null when the click opened no screen, which the My Assistants check relies
        // on.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next;
    }

    /** Util.showUpdateAlert's support AlertDialog is up. */
    private void assertUpgradeAlert() {
        Dialog alert = ShadowDialog.getLatestDialog();
        // This must be the support-library AlertDialog, not android.app.AlertDialog, and it must
        // be showing.
        assertTrue(alert instanceof android.support.v7.app.AlertDialog && alert.isShowing());
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        // The message is passed as the failure text, so a mismatch reports what the alert actually
        // said.
        assertTrue(message, message.contains("Upgrade your plan"));
    }

    /** Lays the list out in a short window so its rows can scroll. */
    private void layOut(RecyclerView list) {
        // An unlaid-out RecyclerView binds no rows, so findViewHolderForAdapterPosition would
        // return null. A 400-pixel height leaves later rows off screen for scrollBy to reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
    }

    @Test
    public void homeDownloadsReferenceDataAndDrawerOpensScreens() throws Exception {
        TestSession.logIn();
        final AppDatabase db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        // Starting from zero categories proves that the counts checked below come from this run's
        // download.
        assertEquals(0, db.categoryDao().getCount());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // First run: categories, groups, constants, parameters and equations land in Room.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                // The equation count is the signal that the download finished; the other tables
                // are then only checked for being non-empty.
                return db.equationDao().getCount() > 0;
            }
        });
        assertTrue(db.categoryDao().getCount() > 0);
        assertTrue(db.groupDao().getGroupName().contains("Interior"));
        assertTrue(db.constantDao().getConstants().size() > 0);
        assertTrue(db.parameterDao().getCount() > 0);
        // Add Property's gate counts the properties the list loaded after the profile refresh.
        TestSession.settle();

        // Clears intents queued during startup so that the first drawer click does not read one of
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The drawer: 13 headers; Parameter Settings holds My Vendors and My Departments.
        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.navList);
        assertEquals(13, drawer.getExpandableListAdapter().getGroupCount());
        TextView vendors = (TextView) drawer.getExpandableListAdapter()
                .getChildView(2, 0, false, null, drawer).findViewById(R.id.menu_name);
        assertEquals("My Vendors", vendors.getText().toString());

        // Each entry pairs a packed drawer position with the activity it must start. For example,
        // getPackedPositionForChild(2, 0) is the first child of group 2, which the assertion above
        // shows is My Vendors.
        Object[][] routes = {
                {ExpandableListView.getPackedPositionForChild(2, 0), VendorListActivity.class},
                {ExpandableListView.getPackedPositionForChild(2, 1), DeptListActivity.class},
                {ExpandableListView.getPackedPositionForChild(3, 0), BusListActivity.class},
                {ExpandableListView.getPackedPositionForChild(3, 2), UpdatePlanActivity.class},
                {ExpandableListView.getPackedPositionForChild(3, 4), ReferralActivity.class},
                {ExpandableListView.getPackedPositionForGroup(1), AddPropertyActivity1.class},
                {ExpandableListView.getPackedPositionForGroup(2), ParameterSetting.class},
                {ExpandableListView.getPackedPositionForGroup(3), ProfileActivity.class},
                {ExpandableListView.getPackedPositionForGroup(4), VideoActivity.class},
                {ExpandableListView.getPackedPositionForGroup(7), ChangePasswordActivity.class},
                {ExpandableListView.getPackedPositionForGroup(8), WebviewActivity.class},
                {ExpandableListView.getPackedPositionForGroup(11), ContactActivity1.class},
        };
        for (Object[] route : routes) {
            Intent next = clickDrawer(home, (Long) route[0]);
            // The intent's component holds a class name string, so the expected Class is compared
            // by name.
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
        }
        // A trial account is shown the upgrade alert for My Assistants.
        assertNull(clickDrawer(home, ExpandableListView.getPackedPositionForChild(3, 1)));
        assertUpgradeAlert();
    }

    @Test
    public void propertyListPagesThroughNextLink() throws Exception {
        logInAdvanced();
        createProperties(12);
        RecyclerView list = startHomeAndAwaitList(10);
        // Ten rows loaded while the server holds 12 shows that the first page stops at ten. The
        // static propertyCount follows the rows loaded.
        assertEquals(10, PropertyActivity.propertyCount);
        // The first online load fills the empty Room cache that the offline list reads.
        assertEquals(10, AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).propertyDao().getCount());
        // Newest first: the first row is the last one created.
        layOut(list);
        TextView address = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address);
        assertEquals("12 Elm Street", address.getText().toString());

        // Scrolling to the last row loads the page the server's next link names, appended once.
        final RecyclerView shown = list;
        // 100000 pixels is far more than ten rows, so this lands on the last row and triggers the
        // next-page load.
        list.scrollBy(0, 100000);
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return shown.getAdapter().getItemCount() == 12;
            }
        });
        // A second scroll to the end, followed by an idle, must leave the count at 12, so the next
        // link is not fetched or appended again.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(12, PropertyActivity.propertyCount);
    }

    @Test
    public void deletePropertyFromList() throws Exception {
        logInAdvanced();
        createProperties(2);
        final RecyclerView list = startHomeAndAwaitList(2);
        layOut(list);
        // Row 0 is the newest property, "2 Elm Street", so "1 Elm Street" is expected to survive.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_remove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete property?", shadowOf(confirm).getMessage().toString());
        // Only the positive button sends the delete. The await below waits for the adapter to drop
        // to one row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("Property deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PropertyActivity.propertyCount);
        // Asking the server again confirms the delete reached the backend and not just the
        // adapter.
        List<PropertyList.Property> left = RestClient.getClient().propertyList(token(), "1").execute().body()
                .getResult().getProperties();
        assertEquals(1, left.size());
        assertEquals("1 Elm Street", left.get(0).getItem().getAddress());
    }

    /** Taps the row's delete button and confirms. */
    private void confirmDelete(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletesConfirmedTogetherRemoveTheirOwnRows() throws Exception {
        logInAdvanced();
        createProperties(2);
        // A property entered without square footage: its row still gets its delete button.
        PropertyRequest request = new PropertyRequest();
        request.setAddress("3 Elm Street");
        request.setCity("Austin");
        request.setStateId("44");
        request.setZipcode("78701");
        assertEquals("success", RestClient.getClient().createProperty(token(), request).execute().body().getCode());
        // The awaited count of 3 includes the property created without square footage, bedrooms,
        // bathrooms or ARV.
        final RecyclerView list = startHomeAndAwaitList(3);
        layOut(list);
        // Newest first (3, 2, 1): the first two rows are deleted before either reply lands.
        confirmDelete(list, 0);
        // Both deletes are confirmed before either reply is handled, so position 1 still holds "2
        // Elm Street". A reply that removed rows by position could then drop the wrong one.
        confirmDelete(list, 1);
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        // Layout runs again because the removals leave the earlier holders stale.
        layOut(list);
        TextView address = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address);
        assertEquals("1 Elm Street", address.getText().toString());
        List<PropertyList.Property> left = RestClient.getClient().propertyList(token(), "1").execute().body()
                .getResult().getProperties();
        assertEquals(1, left.size());
        assertEquals("1 Elm Street", left.get(0).getItem().getAddress());
    }

    /** Taps the row's PDF icon and returns the PdfListActivity intent it starts. */
    private Intent openPdfList(RecyclerView list, int position) throws Exception {
        // Clearing first makes the await below wait for this click's own intent rather than one
        // left over.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.pdf).performClick();
        // The intent is not started synchronously by the click, so the queue is polled until it
        // appears.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pdfListShowsOnlyTheTappedPropertysPdfs() throws Exception {
        TestSession.logIn();
        createProperties(2);
        // The first property gets a seller PDF, the second an investor PDF.
        List<PropertyList.Property> created = RestClient.getClient().propertyList(token(), "1").execute().body()
                .getResult().getProperties();
        GeneratePdf pdf = new GeneratePdf();
        pdf.setPages(Collections.singletonList("info"));
        // The test expects server index 1 and on-screen row 1 to be the same property, "1 Elm
        // Street". That property gets the seller PDF, and index 0 gets the investor PDF.
        assertEquals("success", RestClient.getClient().generatePdf(token(), String.valueOf(created.get(1).getItem().getId()),
                "seller", pdf).execute().body().getCode());
        assertEquals("success", RestClient.getClient().generatePdf(token(), String.valueOf(created.get(0).getItem().getId()),
                "investor", pdf).execute().body().getCode());
        RecyclerView list = startHomeAndAwaitList(2);
        layOut(list);
        assertNotNull(openPdfList(list, 1).getStringExtra("sellerUrl"));
        Intent second = openPdfList(list, 0);
        assertNotNull(second.getStringExtra("investorUrl"));
        // sellerUrl must be absent here, so the extras carry only the tapped property's PDFs and
        // nothing from the previous tap.
        assertNull(second.getStringExtra("sellerUrl"));
    }

    @Test
    public void trialAccountIsRefusedDelete() throws Exception {
        TestSession.logIn();
        createProperties(1);
        RecyclerView list = startHomeAndAwaitList(1);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_remove).performClick();
        // On a trial account the remove button shows the upgrade alert instead of the confirm
        // dialog. The server count below shows nothing was deleted.
        assertUpgradeAlert();
        assertEquals(1, RestClient.getClient().propertyList(token(), "1").execute().body()
                .getResult().getProperties().size());
    }
}
