/*
 * Drives the add-property screens end to end under Robolectric for a user logged in through
 * TestSession, then checks each saved property on the server through RestClient and, where it
 * applies, in Room. A search screen either finds the address and leads to the property and comps
 * screens, or offers manual entry. Each test builds the next activity itself from the intent the
 * previous screen started, so screens are chained by handing those intents along and by feeding
 * results back with receiveResult. Private helpers fill forms, pick a state in the filterable
 * spinner dialog, lay lists out so their rows exist as child views, and read the first page of the
 * server's property list.
 */
package com.alvato.rehab.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.TestSession;
import com.alvato.rehab.beans.PropertyList;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: add a property by address lookup (comparables, ARV, save) and by hand, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class AddPropertyJobsTest {

    /**
     * Runs after every test, whether it passed or not, so each one ends with TestSession.settle
     * before the next test logs in again.
     */
    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    @Test
    public void addByAddressLookupWithComparablesAndSave() throws Exception {
        TestSession.logIn();
        // Entering through Home's add menu makes the property-limit gate on that menu item part of
        // the path, as it is for a user.
        AddPropertyActivity1 search = openAddFromHomeMenu();
        fillSearch(search, "Dana Reyes", "114 Quillfeather Ln", "Harlow Springs", "Texas (US)");
        search.findViewById(R.id.btn_find_property).performClick();
        // The lookup does not answer at once, so the started intent is awaited; it must name the
        // property screen and carry the looked-up zpid.
        final Intent found = awaitStarted(search);
        assertEquals(ComparableActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("91000101", found.getStringExtra("zpid"));

        // Built from the very intent the search screen started, so the property screen reads
        // exactly the extras the search produced.
        ComparableActivity comparable = Robolectric.buildActivity(ComparableActivity.class, found).setup().get();
        assertEquals("114 Quillfeather Ln", text(comparable, R.id.comp_street));
        assertEquals("1620 sqft", text(comparable, R.id.comp_area));
        assertEquals("US$ 212,000.00", text(comparable, R.id.comp_price));
        comparable.findViewById(R.id.btn_comparables).performClick();
        Intent compsIntent = shadowOf(comparable).getNextStartedActivity();
        assertEquals(CompListActivity.class.getName(), compsIntent.getComponent().getClassName());
        // The area shown above with its unit travels on as the bare string extra sqft.
        assertEquals("1620", compsIntent.getStringExtra("sqft"));

        final CompListActivity comps = Robolectric.buildActivity(CompListActivity.class, compsIntent).setup().get();
        final RecyclerView list = (RecyclerView) comps.findViewById(R.id.comp_list);
        // Waiting for more than four items guarantees the three seeded comps plus a fourth row
        // that can be checked below.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 4;
            }
        });
        // A RecyclerView creates child views only during layout, so without this getChildAt
        // returns null; the tall fixed size lets every row, the footer included, become a child
        // whose index matches its position.
        layOut(list);
        // The nearest comps are 120 Quillfeather Ln, 2209 Old Mercer Rd and 7 Tanager Ct: the first
        // three seed the ARV with the average of their sold prices.
        assertEquals("120 Quillfeather Ln", text(list.getChildAt(0), R.id.street));
        // Integer division truncates: 633500 / 3 is 211166, which %,d prints as 211,166, so the
        // label must read US$ 211,166.
        long seeded = (224500 + 168000 + 241000) / 3;
        assertEquals("US$ " + String.format("%,d", seeded), text(comps, R.id.comp_arv));
        // Checking the fourth comp adds its price to the average and its zpid to the ARV comps.
        View fourth = list.getChildAt(3);
        ((CheckBox) fourth.findViewById(R.id.check)).performClick();
        // The fourth price is read back from its row through priceOf, so the expected four-way
        // average follows whatever price that comp has; its sum is a long because fourthPrice is
        // one.
        long fourthPrice = priceOf(text(fourth, R.id.arv));
        assertEquals("US$ " + String.format("%,d", (224500 + 168000 + 241000 + fourthPrice) / 4),
                text(comps, R.id.comp_arv));
        // The ARV typed in the footer is the one saved.
        View footer = list.getChildAt(list.getChildCount() - 1);
        ((EditText) footer.findViewById(R.id.calculated_arv)).setText("255000");

        // Save is a menu item on the comps screen, and the details intent is awaited because it is
        // not started at the moment of the click.
        shadowOf(comps).clickMenuItem(R.id.mnu_save);
        final Intent details = awaitStarted(comps);
        assertEquals(PropertyDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The comps screen finishes with RESULT_OK, which the property and search screens react to
        // below.
        assertTrue(comps.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comps).getResultCode());

        // The server holds the property with the looked-up figures, the ARV and the checked comp.
        PropertyList.Item item = serverProperty(details.getIntExtra("id", 0));
        assertEquals("114 Quillfeather Ln", item.getAddress());
        // The server returns the figures as strings; Util.getDoubleValue turns them into numbers,
        // compared within 0.001.
        assertEquals(255000.0, Util.getDoubleValue(item.getArv()), 0.001);
        assertEquals(1620.0, Util.getDoubleValue(item.getTotalSqft()), 0.001);
        assertEquals(3.0, Util.getDoubleValue(item.getBedrooms()), 0.001);

        // The result closes the property screen and the search screen behind it.
        shadowOf(comparable).receiveResult(compsIntent, Activity.RESULT_OK, null);
        assertTrue(comparable.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comparable).getResultCode());
        shadowOf(search).receiveResult(found, Activity.RESULT_OK, null);
        assertTrue(search.isFinishing());

        // The details screen that opens stores the new property in Room.
        Robolectric.buildActivity(PropertyDetailsActivity.class, details).setup();
        final int id = details.getIntExtra("id", 0);
        // The Room insert is not done when setup returns, so the row is polled for by the id taken
        // from the intent.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return db().propertyDao().getPropertyById(id) != null;
            }
        });
        assertEquals("114 Quillfeather Ln", db().propertyDao().getPropertyById(id).getAddress());
    }

    @Test
    public void addressNotFoundLeadsToManualEntrySavedOnServer() throws Exception {
        TestSession.logIn();
        // Built directly, without Home's menu, since this path only needs the search screen.
        AddPropertyActivity1 search = Robolectric.buildActivity(AddPropertyActivity1.class).setup().get();
        fillSearch(search, "Lee Park", "77 Cobble Stone Way", "Briarfield", "Ohio (US)");
        ((EditText) search.findViewById(R.id.zipcode)).setText("44990");
        search.findViewById(R.id.btn_find_property).performClick();
        final View create = search.findViewById(R.id.btn_add_property);
        // The create button only turns visible after the failed lookup, so its visibility marks
        // the moment the error toast can be checked.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return create.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Error: no exact match found for input address", ShadowToast.getTextOfLatestToast());
        create.performClick();
        Intent manualIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(CreatePropertyActivity.class.getName(), manualIntent.getComponent().getClassName());

        // The manual screen receives the search fields through the intent that the create button
        // started.
        CreatePropertyActivity manual = Robolectric.buildActivity(CreatePropertyActivity.class, manualIntent).setup().get();
        // The typed search fields, the state included, are carried over.
        assertEquals("77 Cobble Stone Way", ((EditText) manual.findViewById(R.id.address)).getText().toString());
        assertEquals("Ohio (US)", text(manual, R.id.sp_state));
        // fillManual supplies the figures asserted below: an ARV of 189000 and 1480 sqft.
        fillManual(manual);
        manual.findViewById(R.id.btn_save).performClick();
        // The save leaves for the server before the details screen starts, so the intent is
        // awaited.
        Intent details = awaitStarted(manual);
        assertEquals(PropertyDetailsActivity.class.getName(), details.getComponent().getClassName());

        PropertyList.Item item = serverProperty(details.getIntExtra("id", 0));
        assertEquals("77 Cobble Stone Way", item.getAddress());
        assertEquals("44990", item.getZipcode());
        assertEquals(189000.0, Util.getDoubleValue(item.getArv()), 0.001);
        assertEquals(1480.0, Util.getDoubleValue(item.getTotalSqft()), 0.001);
    }

    @Test
    public void manualEntryOfflineIsStoredInRoom() throws Exception {
        TestSession.logIn();
        // The extras stand in for what the search screen hands over; countryId 36 is expected back
        // as the stored state_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePropertyActivity.class);
        intent.putExtra("owner_name", "Lee Park");
        intent.putExtra("address", "77 Cobble Stone Way");
        intent.putExtra("city", "Briarfield");
        intent.putExtra("zipcode", "44990");
        intent.putExtra("countryId", 36);
        CreatePropertyActivity manual = Robolectric.buildActivity(CreatePropertyActivity.class, intent).setup().get();
        fillManual(manual);
        // Rooms is optional and left empty here.
        ((EditText) manual.findViewById(R.id.rooms)).setText("");
        // The count is taken while still online so that the end of the test can show nothing
        // reached the server.
        int before = serverCount();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the save below takes the offline path, while the
        // activity was already built online.
        shadowOf(cm).setActiveNetworkInfo(null);

        manual.findViewById(R.id.btn_save).performClick();
        // Read at once, not awaited: offline, the details intent is already started by the time
        // the click returns.
        Intent details = shadowOf(manual).getNextStartedActivity();
        assertEquals(PropertyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_network),
                ShadowToast.getTextOfLatestToast());
        // The id extra of the details intent is the key of the row the offline save wrote to Room.
        Property stored = db().propertyDao().getPropertyById(details.getIntExtra("id", 0));
        assertNotNull(stored);
        assertEquals("77 Cobble Stone Way", stored.getAddress());
        assertEquals(36, stored.getState_id());
        // The stored owner is the logged-in user, whose id PrefHelper keeps as a string.
        assertEquals(Integer.parseInt(PrefHelper.getUserId()), stored.getUser_id());
        assertEquals("189000", stored.getArv());
        assertEquals(0, stored.getRooms());

        // An unchanged count shows the offline save sent nothing to the server.
        assertEquals(before, serverCount());
    }

    @Test
    public void olderLookupScreenFromManualEntryListsCompsAndSaves() throws Exception {
        TestSession.logIn();
        // Built with no intent, so the manual screen starts with empty fields.
        CreatePropertyActivity manual = Robolectric.buildActivity(CreatePropertyActivity.class).setup().get();
        manual.findViewById(R.id.btn_find_property).performClick();
        Intent intent = shadowOf(manual).getNextStartedActivity();
        assertEquals(AddPropertyActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the older lookup screen closes the manual screen behind it.
        assertTrue(manual.isFinishing());

        final AddPropertyActivity search = Robolectric.buildActivity(AddPropertyActivity.class, intent).setup().get();
        // The owner is left empty; only address, city, state and zip code are needed for this
        // lookup.
        fillSearch(search, "", "114 Quillfeather Ln", "Harlow Springs", "Texas (US)");
        ((EditText) search.findViewById(R.id.zipcode)).setText("78990");
        search.findViewById(R.id.btn_find_property).performClick();
        // layout3 turns visible once the lookup has answered, and holds the street and ARV checked
        // next.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return search.findViewById(R.id.layout3).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("114 Quillfeather Ln", text(search, R.id.street));
        // This screen shows the looked-up ARV as a plain number, not in the US$ format of the
        // newer screen.
        assertEquals("212000", text(search, R.id.arv));

        search.findViewById(R.id.btn_search).performClick();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler_view);
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                // More than three items are needed so that the three seeded comps exist as rows.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 3;
            }
        });
        layOut(list);
        // The first three comps start checked: their average is the ARV.
        assertEquals(String.valueOf((224500 + 168000 + 241000) / 3), text(search, R.id.arv_average));
        View second = list.getChildAt(1);
        long secondPrice = Long.parseLong(text(second, R.id.arv));
        ((CheckBox) second.findViewById(R.id.check)).performClick();
        // Unchecking one of the three seeded rows leaves two: if that row showed 168000, the sum
        // falls to 465500 and the average to 232750.
        long average = (224500 + 168000 + 241000 - secondPrice) / 2;
        assertEquals(String.valueOf(average), text(search, R.id.arv_average));

        search.findViewById(R.id.btn_save).performClick();
        // The older screen starts nothing after the save; it only finishes, so finishing is the
        // signal to read the server.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return search.isFinishing();
            }
        });
        // lastServerId takes the first entry of page 1 as the property just saved.
        PropertyList.Item item = serverProperty(lastServerId());
        assertEquals("114 Quillfeather Ln", item.getAddress());
        // The long average is widened to double for the comparison with the server's parsed ARV.
        assertEquals(average, Util.getDoubleValue(item.getArv()), 0.001);
    }

    @Test
    public void olderLookupOfAnotherAddressDropsTheEarlierComps() throws Exception {
        TestSession.logIn();
        final AddPropertyActivity search = Robolectric.buildActivity(AddPropertyActivity.class).setup().get();
        fillSearch(search, "", "114 Quillfeather Ln", "Harlow Springs", "Texas (US)");
        search.findViewById(R.id.btn_find_property).performClick();
        // The first lookup has answered once the street label shows the searched address.
        awaitText(search, R.id.street, "114 Quillfeather Ln");
        search.findViewById(R.id.btn_search).performClick();
        // layout4 holds the comps list; its visibility tells when the comps have arrived.
        final View comps = search.findViewById(R.id.layout4);
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return comps.getVisibility() == View.VISIBLE;
            }
        });

        ((EditText) search.findViewById(R.id.address)).setText("120 Quillfeather Ln");
        search.findViewById(R.id.btn_find_property).performClick();
        // Waiting for the second street ensures the second lookup has answered before layout4 is
        // checked.
        awaitText(search, R.id.street, "120 Quillfeather Ln");
        // The comps, their ARV and Save belonged to the first property: they wait for this one's comps.
        assertEquals(View.GONE, comps.getVisibility());
    }

    @Test
    public void compListSeedsTheFirstThreeCheckedAndCountsAgainAfterAllAreUnchecked() throws Exception {
        TestSession.logIn();
        // The comps screen is started directly with a zpid and coordinates, all as strings,
        // without any lookup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompListActivity.class);
        intent.putExtra("zpid", "91000101");
        intent.putExtra("latitude", "30.41215");
        intent.putExtra("longitude", "-97.70142");
        CompListActivity comps = Robolectric.buildActivity(CompListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) comps.findViewById(R.id.comp_list);
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 4;
            }
        });
        layOut(list);
        // Each comp shows its year built and its score apart.
        assertTrue(text(list.getChildAt(0), R.id.yearBuild).matches("\\d{4}"));
        assertTrue(text(list.getChildAt(0), R.id.score).matches("\\d+\\.\\d"));
        // The three comps that seed the ARV show checked; unchecking them all leaves no ARV.
        for (int i = 0; i < 3; i++) {
            CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.check);
            assertTrue(box.isChecked());
            box.performClick();
        }
        // With nothing checked the ARV is 0, formatted with the same US$ prefix.
        assertEquals("US$ 0", text(comps, R.id.comp_arv));
        // Rows bound again, as after scrolling away and back, still take a check.
        scrollAwayAndBack(list);
        View fourth = list.getChildAt(3);
        ((CheckBox) fourth.findViewById(R.id.check)).performClick();
        // With only the fourth row checked, the ARV equals that row's price, formatted with
        // thousands separators.
        assertEquals("US$ " + String.format("%,d", priceOf(text(fourth, R.id.arv))), text(comps, R.id.comp_arv));
    }

    @Test
    public void trialAtItsPropertyLimitCannotOpenAddProperty() throws Exception {
        TestSession.logIn();
        // The trial plan allows 3 properties: add them through the API.
        for (int i = 0; i < 3; i++) {
            PropertyRequest request = new PropertyRequest();
            // The string concatenation yields street numbers 120, 121 and 122.
            request.setAddress("12" + i + " Quillfeather Ln");
            request.setCity("Harlow Springs");
            request.setStateId("44");
            request.setZipcode("78990");
            assertEquals("success", RestClient.getClient().createProperty(token(), request).execute().body().getCode());
        }
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // PropertyActivity.propertyCount is a static field set once Home has loaded its list; the
        // menu gate reads it.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return com.alvato.rehab.base.PropertyActivity.propertyCount == 3;
            }
        });
        // Earlier started intents are cleared so that the null check below sees only what the menu
        // click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.add);
        assertEquals("You are not allowed to add more than 3 properties", ShadowToast.getTextOfLatestToast());
        // Refused at the limit, the click starts no activity and only shows the toast.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ---------------------------------------------------------------------------------------------

    private static AddPropertyActivity1 openAddFromHomeMenu() throws Exception {
        // Returns the search screen that Home's add menu opens, failing if the menu starts
        // anything else.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The gate counts the properties Home's list loaded, after its profile refresh answers.
        TestSession.settle();
        // Home may have started activities while it loaded; clearing them makes the next read
        // belong to the menu click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.add);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AddPropertyActivity1.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddPropertyActivity1.class, intent).setup().get();
    }

    /**
     * Fills the common search fields of either lookup screen; the state goes through the spinner
     * dialog, not by setting text.
     */
    private static void fillSearch(Activity a, String owner, String address, String city, String state) {
        ((EditText) a.findViewById(R.id.owner)).setText(owner);
        ((EditText) a.findViewById(R.id.address)).setText(address);
        ((EditText) a.findViewById(R.id.city)).setText(city);
        pickState(a.findViewById(R.id.sp_state), state);
    }

    /**
     * Types the manual figures; the ARV of 189000 and 1480 sqft are the values later tests assert
     * on server and in Room.
     */
    private static void fillManual(Activity a) {
        ((EditText) a.findViewById(R.id.rooms)).setText("6");
        ((EditText) a.findViewById(R.id.bedrooms)).setText("3");
        ((EditText) a.findViewById(R.id.bathrooms)).setText("2");
        ((EditText) a.findViewById(R.id.sqft)).setText("1480");
        ((EditText) a.findViewById(R.id.car_stall)).setText("1");
        ((EditText) a.findViewById(R.id.calculated_arv)).setText("189000");
    }

    /** Opens the state spinner, filters its list by the label's first word and picks the label. */
    private static void pickState(View spinner, String label) {
        // Robolectric's getCurrentFocus only reports what the test sets: the tap focuses the spinner.
        shadowOf((Activity) spinner.getContext()).setCurrentFocus(spinner);
        // The state picker is opened by a touch, so a real down and up pair is sent rather than
        // performClick.
        tap(spinner);
        // Idling the main looper lets the dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog the tap just opened, the state list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // The first EditText in the dialog is taken as the filter field.
        EditText filter = find(content, EditText.class);
        // Filters by the part before the first space, e.g. a label of Texas (US) filters by Texas;
        // a label without a space makes indexOf return -1 and substring throw.
        filter.setText(label.substring(0, label.indexOf(' ')));
        ListView listView = find(content, ListView.class);
        // Walks the filtered adapter; only an item equal to the full label is clicked.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (label.equals(listView.getAdapter().getItem(i))) {
                shadowOf(listView).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                // The spinner is a TextView, and after the click it must show the chosen label.
                assertEquals(label, ((TextView) spinner).getText().toString());
                return;
            }
        }
        // Reached when no filtered item equals the label.
        throw new AssertionError("no state " + label);
    }

    /**
     * Sends a down and an up event at (5, 5) through dispatchTouchEvent, so touch listeners run,
     * which performClick would not call.
     */
    private static void tap(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The up event shares the down time and comes 50 ms later, which keeps it within a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Depth-first search in child order; returns the view itself if it already has the type, else
     * the first match below it, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the next intent the activity starts, waiting until there is one.
     */
    private static Intent awaitStarted(final Activity activity) throws Exception {
        // getNextStartedActivity removes the intent it returns, so the one found inside the
        // condition is kept in this array; a second call would not see it again.
        final Intent[] next = new Intent[1];
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Lays the view out 1080 wide and 20000 high, tall enough for a RecyclerView to give every row
     * of these lists a child view.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /**
     * Waits until the view with the given id shows exactly the expected text.
     */
    private static void awaitText(final Activity a, final int id, final String expected) throws Exception {
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /** Lays the list out four rows high, then scrolls to its end and back, so the top rows bind again. */
    private static void scrollAwayAndBack(RecyclerView list) {
        // A first full layout is needed so the fourth child exists and its bottom edge can be
        // measured.
        layOut(list);
        // The list is shrunk to end at the bottom of its fourth row, so it shows four rows and the
        // rest sit off-screen.
        int height = list.getChildAt(3).getBottom();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        // Scrolling far past either end moves to the last row and back to the first, so the top
        // rows leave the list and are bound again.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
    }

    /**
     * Reads the text of a TextView found in an activity; the next overload does the same within a
     * row or other view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Strips the US$ prefix and thousands separators, e.g. US$ 224,500 becomes 224500, which is
     * parsed and truncated to a long.
     */
    private static long priceOf(String shown) {
        return (long) Util.getDoubleValue(shown.replace("US$ ", "").replace(",", ""));
    }

    /**
     * Builds the Authorization header from the access token PrefHelper stored at login.
     */
    private static String token() {
        return Util.getHeaderAuthorization(PrefHelper.getAccessToken(RuntimeEnvironment.getApplication()));
    }

    /**
     * The app's Room database, used to check rows the screens stored.
     */
    private static AppDatabase db() {
        return AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Searches only page 1 of the server's list and fails the test if the id is not there.
     */
    private static PropertyList.Item serverProperty(int id) throws Exception {
        for (PropertyList.Property p : RestClient.getClient().propertyList(token(), "1").execute().body()
                .getResult().getProperties()) {
            if (p.getItem().getId() == id) {
                return p.getItem();
            }
        }
        throw new AssertionError("no property " + id + " on the server");
    }

    /**
     * Takes the first entry of page 1 as the newest property.
     */
    private static int lastServerId() throws Exception {
        return RestClient.getClient().propertyList(token(), "1").execute().body()
                .getResult().getProperties().get(0).getItem().getId();
    }

    /**
     * Counts the properties on page 1, with a missing list counted as 0.
     */
    private static int serverCount() throws Exception {
        List<PropertyList.Property> all = RestClient.getClient().propertyList(token(), "1").execute().body()
                .getResult().getProperties();
        return all == null ? 0 : all.size();
    }
}
