/*
 * Exercises the property details screen and the seller-numbers form under Robolectric, each test
 * starting from a property that setUp creates on the server with known figures and whose id it
 * keeps in a field. Tests open PropertyDetailsActivity with that id, wait for its pager and repair
 * total, then drive the Details tab, the section tabs' unit rows, the line-item dialog or the SNS
 * screen, and compare the outcome with RestClient reads and the Room DAOs. Helpers reach the
 * Details tab through the support fragment manager, lay out a tab's list so rows exist as views,
 * and type units while waiting for the estimate to change. Dialogs are fetched by tag from the
 * framework fragment manager.
 */
package com.alvato.rehab.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.TestSession;
import com.alvato.rehab.beans.CreateParamRequest;
import com.alvato.rehab.beans.CreateProperty;
import com.alvato.rehab.beans.MortgageView;
import com.alvato.rehab.beans.PropertyList;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.Mortgage;
import com.alvato.rehab.fragment.PropertyDetailsFragment;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 property details (estimates, line items, update) and J16 seller numbers with the mortgage calculator. */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {

    /**
     * Runs after every test, whether it passed or not, so each ends with TestSession.settle.
     */
    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    @Test
    public void offlineTheStoredRowIsShownAndUpdateNeedsTheNetwork() throws Exception {
        // openDetails returns only after the pager and the repair total are shown, so this screen
        // holds the loaded property before the network drops.
        PropertyDetailsActivity loaded = openDetails();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on the connectivity check reports no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Loaded before the network dropped, the Details tab still opens the update dialog
        detailsTab(loaded).findViewById(R.id.btn_update).performClick();
        // The dialog fragment is added through a transaction, so the looper is idled before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The update dialog is a framework fragment, found on getFragmentManager, not the support
        // manager.
        assertNotNull(loaded.getFragmentManager().findFragmentByTag("UpdatePropertyDialog"));

        // Opened offline, the screen shows the stored row but has no property to edit
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyDetailsActivity.class).putExtra("id", id);
        // Built with no network, this screen can only show the stored row.
        PropertyDetailsActivity offline = Robolectric.buildActivity(PropertyDetailsActivity.class, intent).setup().get();
        assertEquals("12 Elm Street", ((TextView) detailsTab(offline).findViewById(R.id.street)).getText().toString());
        // The screen's own update button refuses offline with a toast instead of a dialog.
        offline.findViewById(R.id.btn_update).performClick();
        assertEquals(offline.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void propertyDeletedElsewhereShowsTheErrorAndUpdateRefuses() throws Exception {
        openDetails();
        // The property is removed on the server before the screen is built, so loading it fails.
        RestClient.getClient().removeProperty(auth, String.valueOf(id)).execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyDetailsActivity.class).putExtra("id", id);
        final PropertyDetailsActivity activity = Robolectric.buildActivity(PropertyDetailsActivity.class, intent).setup().get();
        // The pager gets an adapter even when the load fails, which marks the moment the toast can
        // be read.
        TestSession.await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        String error = activity.getString(R.string.server_response_error);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next read show only what the following click raised.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_update).performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // The Details tab, showing the stored row, refuses too
        ShadowToast.reset();
        // The Details tab's button refuses with the same error as the screen's button.
        detailsTab(activity).findViewById(R.id.btn_update).performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellerNumbersGetTheMiscAmountOfTheEditedEstimate() throws Exception {
        PropertyDetailsActivity activity = openDetails();
        // Tab 1 is edited so the estimate changes before the misc amount is read.
        typeUnits(activity, 1, "3");
        // Earlier started intents are cleared so the next read is the intent started by the click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.tv_sns_parameter).performClick();
        // The -1 fallback makes a missing misc extra fail the comparison.
        double misc = shadowOf(activity).getNextStartedActivity().getDoubleExtra("misc", -1);
        // The label must equal the handed-over amount in the US$ format, e.g. 1234.5 gives US$
        // 1,234.50.
        assertEquals(text(activity, R.id.misc_value), "US$ " + String.format("%,.2f", misc));
    }

    @Test
    public void updateFromTheDetailsTabWorksAcrossRotations() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyDetailsActivity.class).putExtra("id", id);
        // setup runs the activity through create, start and resume with the property id.
        ActivityController<PropertyDetailsActivity> controller = Robolectric.buildActivity(PropertyDetailsActivity.class, intent).setup();
        TestSession.settle();
        // Recreating once before the click shows the Details tab still works after a rotation.
        controller.recreate();
        TestSession.settle();
        detailsTab(controller.get()).findViewById(R.id.btn_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreated with the update dialog open, the new activity must still hold the dialog under
        // its tag.
        controller.recreate();
        TestSession.settle();
        final PropertyDetailsActivity activity = controller.get();
        // The dialog is read from the recreated activity, taken fresh from the controller.
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("UpdatePropertyDialog");
        ((EditText) dialog.getView().findViewById(R.id.bedrooms)).setText("5");
        dialog.getView().findViewById(R.id.btn_save).performClick();
        // The update finishes the screen, so finishing marks the save as done before the server is
        // read.
        TestSession.await(activity::isFinishing);
        assertEquals("You have successfully updated Property.", ShadowToast.getTextOfLatestToast());
        // The bedroom count typed in the dialog reaches the server.
        assertEquals(5.0, Util.getDoubleValue(serverProperty().getModel().getBedrooms()), 0.001);
    }

    /** The view of the Details tab. */
    private static View detailsTab(PropertyDetailsActivity activity) {
        // Returns the first PropertyDetailsFragment that has a view; fragments without a view are
        // skipped, and null is returned if none has one.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PropertyDetailsFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Authorization header from setUp, used for every RestClient call.
     */
    private String auth;
    /**
     * Server id of the property setUp created, read by each test.
     */
    private int id;

    /**
     * Logs in and creates the property all tests use; a code other than success fails the test
     * before it starts.
     */
    @Before
    public void setUp() throws Exception {
        TestSession.logIn();
        auth = Util.getHeaderAuthorization(PrefHelper.getAccessToken(RuntimeEnvironment.getApplication()));
        PropertyRequest request = new PropertyRequest();
        request.setAddress("12 Elm Street");
        request.setCity("Springfield");
        request.setStateId("44");
        request.setZipcode("62704");
        request.setArv("200000");
        request.setBedrooms("3");
        request.setBathrooms("2");
        request.setTotalSqft("1500");
        request.setRooms("6");
        // The ARV of 200000, 1500 sqft, 3 bedrooms and 6 rooms given here are the figures the
        // tests later expect on screen.
        CreateProperty created = RestClient.getClient().createProperty(auth, request).execute().body();
        assertEquals("success", created.getCode());
        id = created.getModel().getId();
    }

    /**
     * Builds the screen from the given intent and waits until its pager has an adapter and the
     * repair total shows a US$ figure.
     */
    private PropertyDetailsActivity openDetails(Intent intent) throws Exception {
        final PropertyDetailsActivity activity = Robolectric.buildActivity(PropertyDetailsActivity.class, intent).setup().get();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = activity.findViewById(R.id.viewpager);
                return pager.getAdapter() != null && text(activity, R.id.repair_value).startsWith("US$");
            }
        });
        return activity;
    }

    /**
     * Opens the details of setUp's property.
     */
    private PropertyDetailsActivity openDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyDetailsActivity.class);
        intent.putExtra("id", id);
        return openDetails(intent);
    }

    private static String text(android.app.Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The list of the tab at the given pager position, laid out. */
    private static RecyclerView tabList(PropertyDetailsActivity activity, int position) {
        // Moves the pager to the tab, idles the looper so its fragment is attached, and takes that
        // fragment from the adapter.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        // A 1000 by 4000 layout gives the list child views for its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Reads setUp's property from the server.
     */
    private ViewProperty serverProperty() throws Exception {
        return RestClient.getClient().displayProperty(auth, String.valueOf(id)).execute().body();
    }

    /**
     * Returns row index of the named section, or null when the section is missing or has too few
     * rows.
     */
    private ViewProperty.Value serverRow(String section, int index) throws Exception {
        for (ViewProperty.Parameter p : serverProperty().getParameters()) {
            if (p.getName().equals(section)) {
                return p.getValues().size() > index ? p.getValues().get(index) : null;
            }
        }
        return null;
    }

    /** Types units into the first row of a section tab and waits for cal-rv's estimate. */
    private void typeUnits(PropertyDetailsActivity activity, int tab, String units) throws Exception {
        // The estimate is read before typing so the wait below can tell when it changes.
        RecyclerView list = tabList(activity, tab);
        final View row = list.getChildAt(0);
        final String before = ((TextView) row.findViewById(R.id.estimate)).getText().toString();
        ((EditText) row.findViewById(R.id.et_unit)).setText(units);
        // Typing units that leave the estimate unchanged never satisfies this condition.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return !((TextView) row.findViewById(R.id.estimate)).getText().toString().equals(before);
            }
        });
    }

    @Test
    public void unitsTypedInSectionsGiveEstimatesAndTotalRv() throws Exception {
        PropertyDetailsActivity activity = openDetails();
        assertEquals("12 Elm Street", text(activity, R.id.street));
        assertEquals("1500 Sqft", text(activity, R.id.area));
        assertEquals("US$ 200,000.00", text(activity, R.id.arv));
        // The pager holds six tabs: Details at 0, the sections, and Line Items at 5.
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());

        // Exterior, then Others: each edit is priced by the server and the total follows both.
        typeUnits(activity, 1, "3");
        // Tab 4 holds the Others section, read back by name below.
        typeUnits(activity, 4, "2");
        // The server stores the priced rows; both estimates must be above zero.
        ViewProperty.Value exterior = serverRow("Exterior", 0);
        ViewProperty.Value others = serverRow("Others", 0);
        assertTrue(Util.getDoubleValue(exterior.getRv()) > 0);
        assertTrue(Util.getDoubleValue(others.getRv()) > 0);
        // A row's estimate carries a leading space before US$, unlike the totals.
        assertEquals(" US$ " + String.format("%,.2f", Util.getDoubleValue(exterior.getRv())),
                ((TextView) tabList(activity, 1).getChildAt(0).findViewById(R.id.estimate)).getText().toString());

        // the property's stored total, as the server's property list gives it
        PropertyList.Item stored = RestClient.getClient().propertyList(auth, "1").execute().body()
                .getResult().getProperties().get(0).getItem();
        // The repair total on screen and in Room must both match the server's total.
        double serverRv = Util.getDoubleValue(stored.getRv());
        assertEquals("US$ " + String.format("%,.2f", serverRv), text(activity, R.id.repair_value));
        assertEquals(serverRv, Util.getDoubleValue(AppDatabase.getAppDatabase(activity).propertyDao().getPropertyById(id).getRv()), 0.01);
    }

    @Test
    public void lineItemIsAddedFromTheMenuAndRemoved() throws Exception {
        PropertyDetailsActivity activity = openDetails();
        // Cleared so the reopened screen's intent is the next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Calling onOptionsItemSelected with a RoboMenuItem fires the menu action without a real
        // menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_line_item));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("AddLineItem");
        ((EditText) dialog.getView().findViewById(R.id.name)).setText("Dumpster");
        ((EditText) dialog.getView().findViewById(R.id.value)).setText("450");
        // Saving the line item leads to a restarted details screen, so the wait ends once an
        // intent is pending.
        dialog.getView().findViewById(R.id.btn_save).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so it can be taken
                // afterwards.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        ViewProperty.Value item = serverRow("Line Items", 0);
        assertEquals("Dumpster", item.getName());
        assertEquals(450.0, Util.getDoubleValue(item.getRv()), 0.001);

        // The screen reopens on the Line Items tab, which lists the item and removes it.
        Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The reopened intent asks for position 5, the Line Items tab, with 0 as the fallback.
        assertEquals(5, reopen.getIntExtra("position", 0));
        PropertyDetailsActivity again = openDetails(reopen);
        assertEquals(5, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        View row = tabList(again, 5).getChildAt(0);
        assertEquals("Dumpster", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The cost is shown with a leading space and two decimals.
        assertEquals(" US$ 450.00", ((TextView) row.findViewById(R.id.cost)).getText().toString());
        row.findViewById(R.id.btn_remove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Removing asks first; only the positive button goes on to remove the item.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Item removed successfully.".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        // The item is gone from the server's Line Items section.
        assertNull(serverRow("Line Items", 0));
        // The removal closes the reopened screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void propertyInfoIsUpdatedOnServerAndInRoom() throws Exception {
        PropertyDetailsActivity activity = openDetails();
        // The screen's update button opens the same UpdatePropertyDialog as the Details tab.
        activity.findViewById(R.id.btn_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("UpdatePropertyDialog");
        // The dialog shows the stored ARV with two decimals.
        assertEquals("200000.00", ((EditText) dialog.getView().findViewById(R.id.arv_use)).getText().toString());
        ((EditText) dialog.getView().findViewById(R.id.arv_use)).setText("215000");
        ((EditText) dialog.getView().findViewById(R.id.bedrooms)).setText("4");
        dialog.getView().findViewById(R.id.btn_save).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return "You have successfully updated Property.".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        assertEquals(215000.0, Util.getDoubleValue(serverProperty().getModel().getArv()), 0.001);
        assertEquals(4.0, Util.getDoubleValue(serverProperty().getModel().getBedrooms()), 0.001);
        // Room keeps the ARV as the string that was typed.
        assertEquals("215000", AppDatabase.getAppDatabase(activity).propertyDao().getPropertyById(id).getArv());
        // A successful update finishes the details screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sellerNumbersWithMortgageCalculatorAreSavedAndShownAgain() throws Exception {
        PropertyDetailsActivity details = openDetails();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The SNS screen is started from the details screen's tv_sns_parameter view.
        details.findViewById(R.id.tv_sns_parameter).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(SNSParameterActivity.class.getName(), next.getComponent().getClassName());

        final SNSParameterActivity sns = Robolectric.buildActivity(SNSParameterActivity.class, next).setup().get();
        // The user's fixed parameters prefill the offer; the price starts at the stored ARV.
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(sns, R.id.average_offer).length() > 0;
            }
        });
        // The stored ARV is shown as a double's string form, 200000.0.
        assertEquals("200000.0", text(sns, R.id.price));

        sns.findViewById(R.id.btn_mortgage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment calculator = (android.app.DialogFragment) sns.getFragmentManager().findFragmentByTag("MortgageDialog");
        // calculateMortgage fills the calculator and runs it; the result is handed back to the
        // form's balance and payment fields.
        calculateMortgage(calculator.getView());
        // 200,000 at 6% over 30 years: 1,199.10 a month, handed back to the form.
        assertEquals("200000", text(sns, R.id.balance));
        assertEquals("1199.1", text(sns, R.id.payment));

        ((EditText) sns.findViewById(R.id.yearly_tax)).setText("2400");
        ((EditText) sns.findViewById(R.id.yearly_insurance)).setText("1200");
        ((EditText) sns.findViewById(R.id.days)).setText("60");
        // The net sale shown before saving is kept to compare with the server's figure.
        final String net = text(sns, R.id.net_sale);
        sns.findViewById(R.id.btn_sns).performClick();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return sns.isFinishing();
            }
        });
        assertEquals("Successfully added SNS Parameters", ShadowToast.getTextOfLatestToast());

        // The server holds the numbers and computed the same net sale the screen showed.
        MortgageView.Model saved = RestClient.getClient().displayMortgage(auth, String.valueOf(id)).execute().body().getModel();
        // The server returns the saved balance and payment with two decimals.
        assertEquals("200000.00", saved.getMortgageBalance());
        assertEquals("1199.10", saved.getMonthlyPayment());
        // The server's net sale, formatted as the screen formats it, must match what the screen
        // showed.
        assertEquals(net, "US$ " + String.format("%,.2f", Util.getDoubleValue(String.valueOf(saved.getNetSell()))));
        // Room keeps the mortgage under the property id as numbers.
        Mortgage stored = AppDatabase.getAppDatabase(sns).mortgageDao().getMortgageById(id);
        assertEquals(200000.0, stored.getBalance(), 0.001);
        assertEquals(1199.1, stored.getPayment(), 0.001);

        // Opened again, the form shows the saved numbers and the same result.
        final SNSParameterActivity again = Robolectric.buildActivity(SNSParameterActivity.class, next).setup().get();
        TestSession.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(again, R.id.yearly_tax).length() > 0;
            }
        });
        // Reopened, the form shows the saved values with two decimals.
        assertEquals("2400.00", text(again, R.id.yearly_tax));
        assertEquals("200000.00", text(again, R.id.balance));
        assertEquals(net, text(again, R.id.net_sale));
    }

    /** Rows scrolled out of a one-row list and back are bound again, and each still rolls back a third decimal. */
    @Test
    public void reboundRowsStillRollBackAThirdDecimal() throws Exception {
        // a fourth Others row, so that every section has rows enough to leave the view cache
        CreateParamRequest gutters = new CreateParamRequest();
        // A named parameter is created through the API with its group, category, equation, unit
        // and value fields before the screen opens.
        gutters.setName("Gutters");
        gutters.setGroupId("5");
        gutters.setCategoryId("1");
        gutters.setEquationId("2");
        gutters.setUnit("each");
        gutters.setUav("40");
        assertEquals("success", RestClient.getClient().createParameter(auth, gutters).execute().body().getCode());
        // Opened after the parameter exists, so it is among the listed rows.
        PropertyDetailsActivity activity = openDetails();
        StringBuilder units = new StringBuilder();
        // Tabs 1 to 4 are the section tabs with unit rows.
        for (int tab = 1; tab <= 4; tab++) {
            RecyclerView list = tabList(activity, tab);
            // A 10-pixel-high list shows only one row, so scrolling pushes the rest out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 10);
            // Scrolling to the end and back rebinds the first row into a view that has been used
            // before.
            list.scrollBy(0, 100000);
            list.scrollBy(0, -100000);
            EditText unit = list.getChildAt(0).findViewById(R.id.et_unit);
            unit.setText("1.23");
            // Appending a fourth character gives 1.234; the row must take it back to 1.23.
            unit.append("4");
            units.append(unit.getText()).append(' ');
        }
        // Four tabs, each expected to hold 1.23 followed by a space.
        assertEquals("1.23 1.23 1.23 1.23 ", units.toString());
    }

    /** Calculates 200,000 at 6% over 30 years in the mortgage calculator's form. */
    static void calculateMortgage(View form) {
        ((EditText) form.findViewById(R.id.interest_rate)).setText("6");
        ((EditText) form.findViewById(R.id.balance)).setText("200000");
        ((android.widget.Spinner) form.findViewById(R.id.sp_years)).setSelection(29);
        // The calculator uses 6%, a balance of 200000 and position 29 of the years spinner; the
        // click computes the result.
        form.findViewById(R.id.btn_calculate).performClick();
        // Idling lets the result reach the form before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
