/*
 * Robolectric tests for the parameter settings screens, run against the server through RestClient.
 * Each test first logs in an account through TestSession and copies the server's category, group
 * and equation lists into Room. It then builds activities, taps their views and waits with await
 * until the screen or the server shows the change. Server state is read back with serverParameter,
 * so the checks cover what the server stored and not only what the UI shows. The row helpers lay
 * out the RecyclerView before each lookup, and settle runs after every test.
 */
package com.alvato.rehab.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.TestSession;
import com.alvato.rehab.beans.CategoriesList;
import com.alvato.rehab.beans.CreateParamRequest;
import com.alvato.rehab.beans.EquationList;
import com.alvato.rehab.beans.GroupList;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.dialog.AddItemDialog;
import com.alvato.rehab.entity.Category;
import com.alvato.rehab.entity.Equation;
import com.alvato.rehab.entity.Group;
import com.alvato.rehab.fragment.ExteriorFragment;
import com.alvato.rehab.fragment.FixedFragment;
import com.alvato.rehab.fragment.InteriorFragment;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 parameter settings (tabs, create, view, update, delete, item value, sqft value) with its plan gate. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Runs after each test and hands the shared session's settling to TestSession.settle, so work
     * left over by one test is dealt with before the next one starts.
     */
    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    @Test
    public void tabsListParametersAndMenuCreatesOne() throws Exception {
        // Login and seeding come before the activity is built, so its fragments find an account
        // and the reference lists in Room when they first load.
        logInAdvanced();
        ActivityController<ParameterSetting> controller = Robolectric.buildActivity(ParameterSetting.class).setup();
        final ParameterSetting settings = controller.get();
        // Lists fill in asynchronously, and rows reports 0 while the fragment view or its adapter
        // is missing, so this waits for the first bound data.
        await(() -> rows(settings, FixedFragment.class) > 0);
        ViewPager pager = settings.findViewById(R.id.viewpager);
        // Five pages, with Exterior at index 1. Later tests rely on index 2 being the Interior
        // tab.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Exterior", pager.getAdapter().getPageTitle(1));
        // The fixed tab shows the default rates with their category from Room
        View first = row(list(settings, FixedFragment.class), 0);
        assertEquals("Average Closing Cost", text(first, R.id.name));
        assertEquals("Rates", text(first, R.id.level));

        // Robolectric only records the intent the menu fires, so the test builds
        // CreateParameterActivity itself from that recorded intent.
        shadowOf(settings).clickMenuItem(R.id.menu_parameter);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CreateParameterActivity.class.getName(), next.getComponent().getClassName());
        final CreateParameterActivity create = Robolectric.buildActivity(CreateParameterActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.name)).setText("Deck Stain");
        pick(create, R.id.sp_top_level, "Exterior");
        pick(create, R.id.sp_mid_level, "Paint");
        pick(create, R.id.sp_equation, "Cost per square foot");
        ((EditText) create.findViewById(R.id.value)).setText("2.5");
        ((EditText) create.findViewById(R.id.unit)).setText("sqft");
        ((EditText) create.findViewById(R.id.offer_text)).setText("Deck stain");
        // Each toggle is set with a click, as a user would set it. The yes on the offer button is
        // what the isOfferDisplayed check of 1 below expects.
        create.findViewById(R.id.btn_offer_yes).performClick();
        create.findViewById(R.id.btn_contractor_no).performClick();
        create.findViewById(R.id.btn_show).performClick();
        create.findViewById(R.id.btn_save).performClick();
        // The activity finishes once the save succeeds, so isFinishing is the signal that the
        // server accepted it.
        await(create::isFinishing);

        // The check reads the stored parameter from the server. Uav comes back as the string
        // "2.5", not a number.
        Parameters.Value saved = serverParameter("Exterior", "Deck Stain");
        assertEquals("2.5", saved.getUav());
        assertEquals(Integer.valueOf(1), saved.getIsOfferDisplayed());
        // Back on the list, the reload shows the new parameter in the Exterior tab
        controller.pause().stop().restart().start().resume();
        // Index 1 is the Exterior page, as the title check above confirmed.
        pager.setCurrentItem(1);
        await(() -> texts(settings, ExteriorFragment.class).contains("Deck Stain"));
    }

    @Test
    public void viewShowsParameterAndEditUpdatesIt() throws Exception {
        logInAdvanced();
        // A null name takes the first value in the server's Interior group, whatever it is called.
        Parameters.Value value = serverParameter("Interior", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewParameterActivity.class);
        // The view screen is addressed by the integer id plus a lower-case type string, both
        // passed as extras.
        intent.putExtra("id", value.getParamId().intValue());
        intent.putExtra("type", "interior");
        final ViewParameterActivity view = Robolectric.buildActivity(ViewParameterActivity.class, intent).setup().get();
        // The view loads the parameter asynchronously, so the wait ends when the name field
        // matches the server's name.
        await(() -> value.getName().equals(((TextView) view.findViewById(R.id.name)).getText().toString()));
        assertEquals("Interior", ((TextView) view.findViewById(R.id.group)).getText().toString());
        // Edit is visible for the advanced role. The trial test below expects GONE for the same
        // button.
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_edit).getVisibility());

        view.findViewById(R.id.btn_edit).performClick();
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(CreateParameterActivity.class.getName(), next.getComponent().getClassName());
        final CreateParameterActivity edit = Robolectric.buildActivity(CreateParameterActivity.class, next).setup().get();
        // The form opens filled from the parameter
        assertEquals(value.getName(), ((EditText) edit.findViewById(R.id.name)).getText().toString());
        // The spinner is an AutoCompleteTextView and so a TextView, which lets its chosen text be
        // read directly.
        assertEquals("Interior", ((TextView) edit.findViewById(R.id.sp_top_level)).getText().toString());
        ((EditText) edit.findViewById(R.id.name)).setText("Carpet Deluxe");
        ((EditText) edit.findViewById(R.id.value)).setText("4.75");
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        Parameters.Value updated = serverParameter("Interior", "Carpet Deluxe");
        // The same paramId under the new name shows the save updated the parameter rather than
        // creating a second one.
        assertEquals(value.getParamId(), updated.getParamId());
        assertEquals("4.75", updated.getUav());
    }

    @Test
    public void rowAddsItemValueAndRemoveDeletesParameter() throws Exception {
        logInAdvanced();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParameterSetting.class);
        // Position 2 opens the screen on the Interior tab.
        intent.putExtra("position", 2);
        final ParameterSetting settings = Robolectric.buildActivity(ParameterSetting.class, intent).setup().get();
        await(() -> rows(settings, InteriorFragment.class) > 1);
        RecyclerView list = list(settings, InteriorFragment.class);
        final String firstName = text(row(list, 0), R.id.name);

        // Add/edit the personal value from the row
        row(list, 0).findViewById(R.id.add).performClick();
        // The value dialog is shown through a posted step, so the main looper is idled before the
        // latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = dialog.findViewById(R.id.value);
        value.setText("12.5");
        dialog.findViewById(R.id.btn_save).performClick();
        // The server is polled until it holds the personal value, here "12.5" for the first row's
        // parameter.
        await(() -> "12.5".equals(serverParameter("Interior", firstName).getUav()));
        // After saving, the settings screen finishes and starts itself again, which the next lines
        // pick up.
        await(settings::isFinishing);
        // The screen reopens on the same (Interior) tab
        Intent reopened = shadowOf(settings).getNextStartedActivity();
        assertEquals(ParameterSetting.class.getName(), reopened.getComponent().getClassName());
        final ParameterSetting again = Robolectric.buildActivity(ParameterSetting.class, reopened).setup().get();
        await(() -> rows(again, InteriorFragment.class) > 1);
        // The restarted screen keeps the tab it came from: page 2, Interior.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        list = list(again, InteriorFragment.class);
        assertEquals("12.5", text(row(list, 0), R.id.personal_value));

        // Delete the second row after confirming
        final String secondName = text(row(list, 1), R.id.name);
        // Remove asks first through an AlertDialog, and only its positive button deletes.
        row(list, 1).findViewById(R.id.btn_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !texts(again, InteriorFragment.class).contains(secondName));
        assertTrue(toast().contains("deleted"));
        // serverParameter returns null once no value of that name is left in the Interior group.
        assertNull(serverParameter("Interior", secondName));
        // Then the first row twice over: the row that moves up is not bound again
        final String thirdName = text(row(list, 2), R.id.name);
        for (int i = 0; i < 2; i++) {
            // The count is captured before each delete and the wait asks for exactly one row
            // fewer. This keeps the two deletes from running into each other.
            final int count = rows(again, InteriorFragment.class);
            row(list, 0).findViewById(R.id.btn_remove).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> rows(again, InteriorFragment.class) == count - 1);
        }
        // Tapping the row that moved up must open the view screen with that parameter's own id,
        // taken from the server by its name.
        row(list, 0).performClick();
        assertEquals(serverParameter("Interior", thirdName).getParamId().intValue(),
                shadowOf(again).getNextStartedActivity().getIntExtra("id", 0));
    }

    /**
     * recreate stands in for a rotation. The old activity is replaced, so the list has to load
     * again in the new one.
     */
    @Test
    public void afterRotationTheListsReloadAndRowsOpenTheValueDialog() throws Exception {
        logInAdvanced();
        ActivityController<ParameterSetting> controller = Robolectric.buildActivity(ParameterSetting.class).setup();
        await(() -> rows(controller.get(), ExteriorFragment.class) > 0);
        controller.recreate();
        final ParameterSetting settings = controller.get();
        await(() -> rows(settings, ExteriorFragment.class) > 0);
        // A parameter added elsewhere shows when the user comes back to the screen
        Parameters.Value like = serverParameter("Exterior", null);
        CreateParamRequest request = new CreateParamRequest();
        request.setName("Fence Paint");
        request.setGroupId(String.valueOf(like.getGroupId()));
        request.setCategoryId(String.valueOf(like.getCategoryId()));
        request.setEquationId(String.valueOf(like.getEquationId()));
        request.setUav("3");
        // The parameter is created straight through the API, outside the UI, and the call must
        // answer with code "success".
        assertEquals("success", RestClient.getClient().createParameter(auth(), request).execute().body().getCode());
        controller.pause().stop().restart().start().resume();
        await(() -> texts(settings, ExteriorFragment.class).contains("Fence Paint"));
        // After recreation, the add button on a fixed row must still open the value dialog. That
        // dialog is found as a framework fragment tagged with AddItemDialog's simple class name.
        row(list(settings, FixedFragment.class), 0).findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(settings.getFragmentManager().findFragmentByTag(AddItemDialog.class.getSimpleName()));
    }

    @Test
    public void createRejectedByTheServerShowsItsMessage() throws Exception {
        logInAdvanced();
        final CreateParameterActivity create = Robolectric.buildActivity(CreateParameterActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.name)).setText("Gutter Guard");
        pick(create, R.id.sp_top_level, "Exterior");
        pick(create, R.id.sp_mid_level, "Paint");
        pick(create, R.id.sp_equation, "Cost per square foot");
        // A lone decimal point passes the form's checks, but the server wants a number
        ((EditText) create.findViewById(R.id.value)).setText(".");
        ((EditText) create.findViewById(R.id.offer_text)).setText("Gutter guard");
        create.findViewById(R.id.btn_save).performClick();
        await(() -> "Personal Value must be a number.".equals(toast()));
        assertFalse(create.isFinishing());
    }

    @Test
    public void viewOfADeletedParameterLeavesItsButtonsInert() throws Exception {
        logInAdvanced();
        Parameters.Value value = serverParameter("Interior", null);
        // Deleted elsewhere while the list still showed it
        RestClient.getClient().removeParameter(auth(), String.valueOf(value.getParamId())).execute();
        Intent intent = new Intent(app(), ViewParameterActivity.class);
        intent.putExtra("id", value.getParamId().intValue());
        intent.putExtra("type", "interior");
        final ViewParameterActivity view = Robolectric.buildActivity(ViewParameterActivity.class, intent).setup().get();
        // The failed load shows the generic server error toast.
        await(() -> app().getString(R.string.server_response_error).equals(toast()));
        // None of these buttons may act: no value dialog fragment may appear and no activity may
        // be started.
        view.findViewById(R.id.add).performClick();
        view.findViewById(R.id.btn_material).performClick();
        view.findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getFragmentManager().findFragmentByTag(AddItemDialog.class.getSimpleName()));
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void trialPlanGetsUpgradeAlertForParameterChanges() throws Exception {
        logInTrial();
        final ParameterSetting settings = Robolectric.buildActivity(ParameterSetting.class).setup().get();
        await(() -> rows(settings, FixedFragment.class) > 0);
        // For a trial account the create menu starts nothing and shows an upgrade alert instead.
        shadowOf(settings).clickMenuItem(R.id.menu_parameter);
        assertNull(shadowOf(settings).getNextStartedActivity());
        // assertUpgradeAlert dismisses each alert, so the next tap's alert is the latest dialog.
        assertUpgradeAlert("advance plan");
        // Adding a personal value from a row needs the middle plan or higher
        row(list(settings, FixedFragment.class), 0).findViewById(R.id.add).performClick();
        // The add button's alert names the middle plan, while the menu's alert names the advance
        // plan.
        assertUpgradeAlert("middle plan");
        // A second tap names each plan once
        row(list(settings, FixedFragment.class), 0).findViewById(R.id.add).performClick();
        // Checked only by this substring of the second tap's message.
        assertUpgradeAlert("with the middle plan or advance plan. Upgrade");

        Parameters.Value value = serverParameter("Interior", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewParameterActivity.class);
        intent.putExtra("id", value.getParamId().intValue());
        intent.putExtra("type", "interior");
        final ViewParameterActivity view = Robolectric.buildActivity(ViewParameterActivity.class, intent).setup().get();
        await(() -> value.getName().equals(((TextView) view.findViewById(R.id.name)).getText().toString()));
        // For the trial role the edit button is hidden, not just disabled.
        assertEquals(View.GONE, view.findViewById(R.id.btn_edit).getVisibility());
        view.findViewById(R.id.add).performClick();
        assertUpgradeAlert("middle plan");
    }

    @Test
    public void sqftDialogSuppliesTheMissingAreaToComparables() throws Exception {
        // Uses a trial account, so the area prompt is not held back for the lower plan.
        logInTrial();
        Intent intent = new Intent(app(), ComparableActivity.class).putExtra("street", "12 Main St");
        ComparableActivity comparable = Robolectric.buildActivity(ComparableActivity.class, intent).setup().get();
        // The comparables button asks for the square footage in a dialog before going on.
        comparable.findViewById(R.id.btn_comparables).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.value)).setText("1450");
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK starts CompListActivity, passing the typed area as a string extra together with the
        // street extra received by this screen.
        Intent next = shadowOf(comparable).getNextStartedActivity();
        assertEquals(CompListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1450", next.getStringExtra("sqft"));
        assertEquals("12 Main St", next.getStringExtra("street"));
    }

    @Test
    public void sqftDialogSurvivesRotation() throws Exception {
        logInTrial();
        Intent intent = new Intent(app(), ComparableActivity.class).putExtra("street", "12 Main St");
        ActivityController<ComparableActivity> controller = Robolectric.buildActivity(ComparableActivity.class, intent).setup();
        controller.get().findViewById(R.id.btn_comparables).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a fragment tagged "AddSqftDialog", so the fragment manager restores it on
        // the recreated activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ComparableActivity comparable = controller.get();
        // The dialog is found by its tag in the new activity, and its view is used to reach the
        // fields.
        View dialog = comparable.getFragmentManager().findFragmentByTag("AddSqftDialog").getView();
        ((EditText) dialog.findViewById(R.id.value)).setText("1450");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("1450", shadowOf(comparable).getNextStartedActivity().getStringExtra("sqft"));
    }

    // ---------------------------------------------------------------- helpers

    static Application app() {
        // The Robolectric application used as the Context for intents, preferences and Room.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The stored access token, trimmed, which every REST call in these helpers passes for auth.
     */
    static String auth() {
        return PrefHelper.getAccessToken(app()).trim();
    }

    /**
     * Delegates polling to TestSession.await. Callers pass lambdas that read view or server state.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        TestSession.await(condition);
    }

    /**
     * An Advance-plan account: signed up through the server's API by this test code (the stand-in
     * billing never pays; the server takes the test's nonce), then logged in through LoginActivity.
     * The reference lists the screens look up are put in Room as the first-run download does.
     */
    static String logInAdvanced() throws Exception {
        // The "4" argument must yield the advanced role, which the assertion right after checks
        // before anything is seeded. Returns the account's email.
        String email = TestSession.logIn("4");
        assertEquals("advanced", PrefHelper.getUserRole());
        seedReferenceData();
        // Clears the intents recorded during login, so the tests' getNextStartedActivity checks
        // only see intents fired by their own screens.
        shadowOf(app()).clearNextStartedActivities();
        return email;
    }

    /** A fresh trial account logged in (TestSession.logIn), with the reference lists in Room. */
    static String logInTrial() throws Exception {
        String email = TestSession.logIn();
        // The same seeding as the advanced login, so both plans see identical reference lists.
        seedReferenceData();
        shadowOf(app()).clearNextStartedActivities();
        return email;
    }

    /**
     * All three lists are fetched and converted before Room is touched, so a failing call throws
     * before any delete. The deletes come before the inserts, so seeding again in a later test
     * replaces the rows rather than adding to them.
     */
    static void seedReferenceData() throws Exception {
        AppDatabase db = AppDatabase.getAppDatabase(app());
        RestClient.GitApiInterface api = RestClient.getClient();
        List<Category> categories = new ArrayList<>();
        for (CategoriesList.Model m : api.categoryList(auth()).execute().body().getModel()) {
            Category c = new Category();
            c.setCategoryId(m.getCategoryId());
            // Room keeps the parent id as a string, so the server's value is converted with
            // String.valueOf.
            c.setParentId(String.valueOf(m.getParentId()));
            c.setName(m.getName());
            categories.add(c);
        }
        List<Group> groups = new ArrayList<>();
        for (GroupList.Model m : api.groupList(auth()).execute().body().getModel()) {
            Group g = new Group();
            g.setGroupId(m.getGroupId());
            g.setName(m.getName());
            g.setIsAccess(m.getIsAccess());
            groups.add(g);
        }
        List<Equation> equations = new ArrayList<>();
        for (EquationList.Model m : api.eqnList(auth()).execute().body().getModel()) {
            Equation e = new Equation();
            e.setId(m.getEquationId());
            e.setEquation(m.getEquation());
            e.setField_type(m.getFieldType());
            equations.add(e);
        }
        db.categoryDao().deleteAll();
        db.groupDao().deleteAll();
        db.equationDao().deleteAll();
        db.categoryDao().insertAll(categories);
        db.groupDao().insertAll(groups);
        db.equationDao().insertAll(equations);
    }

    /** The parameter of the group with that name (the first one when name is null), or null. */
    static Parameters.Value serverParameter(String group, String name) throws Exception {
        // A server Parameter's name is its group name. The first group with that name and the
        // first value matching the name are returned, and null is returned when there is no match.
        // For example, ("Interior", null) gives the first Interior value.
        for (Parameters.Parameter p : RestClient.getClient().parameters(auth()).execute().body().getParameters()) {
            if (p.getName().equals(group)) {
                for (Parameters.Value v : p.getValues()) {
                    if (name == null || name.equals(v.getName())) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /** Picks an entry of a MaterialBetterSpinner from its drop-down, as a tap would. */
    static void pick(Activity activity, int id, String entry) {
        // Finds the entry's index by comparing the adapter's items with the given string.
        AutoCompleteTextView spinner = activity.findViewById(id);
        ListAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (entry.equals(adapter.getItem(i))) {
                // The drop-down is shown and the looper idled so the popup list exists before a
                // selection is set in it.
                spinner.showDropDown();
                shadowOf(Looper.getMainLooper()).idle();
                spinner.setListSelection(i);
                // performCompletion commits the selected row as a tap does, and the text check
                // confirms the spinner took it.
                spinner.performCompletion();
                assertEquals(entry, spinner.getText().toString());
                return;
            }
        }
        // Reached only when no adapter item equals the entry.
        throw new AssertionError("no entry " + entry);
    }

    static void assertUpgradeAlert(String plan) {
        // The latest dialog must be a showing AlertDialog whose message contains the given text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The actual message is used as the failure text, so a mismatch shows what the alert said.
        assertTrue(message.getText().toString(), message.getText().toString().contains(plan));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /**
     * Scans the support fragments of the pager for the first instance of the tab class that has a
     * view. Returns null when that tab's view is not created yet.
     */
    static RecyclerView list(ParameterSetting settings, Class<? extends Fragment> tab) {
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    static int rows(ParameterSetting settings, Class<? extends Fragment> tab) {
        RecyclerView list = list(settings, tab);
        // Returns 0 rather than failing when the list or adapter is missing, so await keeps
        // polling.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static List<String> texts(ParameterSetting settings, Class<? extends Fragment> tab) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(settings, tab);
        if (list != null && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each name is read through row, which lays out the list and fails the test if a
                // row cannot be bound.
                names.add(text(row(list, i), R.id.name));
            }
        }
        return names;
    }

    /** The row view at a position, laid out on a tall screen so every row is bound. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying the list out at 1080 by 20000 gives it room for every row. A list
        // that was never laid out has no bound holders, and findViewHolderForAdapterPosition would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static String text(View row, int id) {
        // The id must name a TextView inside the row, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Text of the most recent toast shown in the test.
        return ShadowToast.getTextOfLatestToast();
    }
}
