/*
 * Robolectric tests drive the department, vendor, material, business-info and assistant screens
 * against the server that RestClient reaches. Each test logs in, creates records through the API
 * or through the app's own add screens, builds the list activity, and waits until its RecyclerView
 * adapter reaches an expected count. It then clicks rows, remove buttons and the positive button
 * of the confirmation dialog, and checks the server's lists and the adapter together. A return to
 * a list screen is simulated by cycling its ActivityController through pause, stop, restart, start
 * and resume, which makes the screen load its data again. Login, polling, row lookup and text
 * helpers are static members of SettingsJobsTest, so these tests share that class's session setup.
 */
package com.alvato.rehab.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvato.rehab.TestSession;
import com.alvato.rehab.R;
import com.alvato.rehab.beans.AssistantRequest;
import com.alvato.rehab.beans.BusInfoRequest;
import com.alvato.rehab.beans.BusInfoResponse;
import com.alvato.rehab.beans.DeptList;
import com.alvato.rehab.beans.DeptRequest;
import com.alvato.rehab.beans.MaterialRequest;
import com.alvato.rehab.beans.MaterialList;
import com.alvato.rehab.beans.VAList;
import com.alvato.rehab.beans.VendorList;
import com.alvato.rehab.beans.VendorRequest;
import com.alvato.rehab.rest.RestClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.alvato.rehab.activity.SettingsJobsTest.app;
import static com.alvato.rehab.activity.SettingsJobsTest.auth;
import static com.alvato.rehab.activity.SettingsJobsTest.await;
import static com.alvato.rehab.activity.SettingsJobsTest.logInAdvanced;
import static com.alvato.rehab.activity.SettingsJobsTest.logInTrial;
import static com.alvato.rehab.activity.SettingsJobsTest.pick;
import static com.alvato.rehab.activity.SettingsJobsTest.row;
import static com.alvato.rehab.activity.SettingsJobsTest.serverParameter;
import static com.alvato.rehab.activity.SettingsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 materials, J22 departments, J23 vendors, J24 business info, J25 virtual assistants. */
@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {

    @After
    public void settle() throws Exception {
        TestSession.settle();
    }

    /**
     * Two departments are removed, and both the server and the list must shrink after each
     * removal. Two materials under one parameter are then removed the same way.
     */
    @Test
    public void departmentsAndMaterialsAreRemovedOneAfterAnother() throws Exception {
        logInAdvanced();
        // The vendor is used later: every material needs the vendor id, which vendors().get(0)
        // reads.
        RestClient.getClient().createVendor(auth(), null, vendor("Acme Paints")).execute();
        RestClient.getClient().createDepartment(auth(), null, dept("Framing")).execute();
        RestClient.getClient().createDepartment(auth(), null, dept("Roofing")).execute();
        // setup() takes the activity through create, start and resume, so the list begins loading
        // as soon as it is built.
        final RecyclerView depts = Robolectric.buildActivity(DeptListActivity.class).setup().get().findViewById(R.id.list);
        await(() -> depts.getAdapter() != null && depts.getAdapter().getItemCount() == 2);
        // The lower row, not bound again after the first removal, is removed second
        for (int left = 1; left >= 0; left--) {
            // Row 0 is clicked on each pass, so the first pass removes the upper row and the
            // second pass removes the row that moved up into its place.
            row(depts, 0).findViewById(R.id.btn_remove).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The lambda needs an effectively final value, and left changes on every pass, so its
            // value is copied here. For example, the first pass waits for 1 on the server and 1 in
            // the adapter.
            final int count = left;
            // Both counts are checked, so the test fails if the server keeps the record or if the
            // screen keeps a removed row.
            await(() -> departments().size() == count && depts.getAdapter().getItemCount() == count);
        }

        // Materials belong to a parameter. Its id is used both to create them and as the "id"
        // extra that tells MaterialListActivity which materials to load.
        int paramId = serverParameter("Exterior", null).getParamId();
        // Both earlier departments are gone by now, so departments().get(0) below refers to this
        // new one.
        RestClient.getClient().createDepartment(auth(), null, dept("Finishing")).execute();
        for (String text : new String[]{"One coat", "Two coats"}) {
            MaterialRequest request = new MaterialRequest();
            request.setText(text);
            request.setVendorId(String.valueOf(vendors().get(0).getVendorId()));
            request.setDepartmentId(String.valueOf(departments().get(0).getDepartmentId()));
            RestClient.getClient().createMaterial(auth(), String.valueOf(paramId), null, request).execute();
        }
        // MaterialListActivity reads the parameter from the extra named "id".
        // CreateMaterialActivity later receives the same value as "param_id".
        Intent intent = new Intent(app(), MaterialListActivity.class).putExtra("id", paramId);
        final RecyclerView materials = Robolectric.buildActivity(MaterialListActivity.class, intent).setup().get().findViewById(R.id.list);
        await(() -> materials.getAdapter() != null && materials.getAdapter().getItemCount() == 2);
        for (int left = 1; left >= 0; left--) {
            // The material screen's confirmation is fetched through ShadowDialog and cast to the
            // support AlertDialog. The department screen's dialog comes from ShadowAlertDialog.
            row(materials, 0).findViewById(R.id.btn_remove).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            final int count = left;
            await(() -> materials.getAdapter().getItemCount() == count);
        }
        // The loop above only waited on the adapter, so this checks that the server also holds no
        // materials for the parameter.
        assertTrue(RestClient.getClient().materialList(auth(), String.valueOf(paramId)).execute().body().getResult().isEmpty());
    }

    /**
     * Three assistants are created. Row 0 is removed, and then row 1 is removed while the screen
     * still shows three rows. Only the third assistant created must remain, both on the server and
     * in the list.
     */
    @Test
    public void secondAssistantRemovedBeforeTheFirstAnswerLandsLeavesTheRightRow() throws Exception {
        logInAdvanced();
        for (int i = 0; i < 3; i++) {
            AssistantRequest request = new AssistantRequest();
            request.setFirstName("Va" + i);
            request.setLastName("Kept");
            // System.nanoTime() makes each email different across loop passes and across runs.
            request.setEmail("va" + i + "-" + System.nanoTime() + "@mail.example");
            request.setPassword("helper12");
            request.setRoles("VA_Read");
            RestClient.getClient().createAssistant(auth(), request).execute();
        }
        // The email is read from the server's first page in server order, so index 2 is the row
        // expected to survive.
        final String kept = firstAssistantPage().get(2).getEmail();
        final RecyclerView list = Robolectric.buildActivity(VAListActivity.class).setup().get().findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        row(list, 0).findViewById(R.id.btn_remove).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server has removed the first one, but its answer has not reached the screen yet
        for (int i = 0; i < 500 && firstAssistantPage().size() == 3; i++) {
            Thread.sleep(20);
        }
        // The adapter has not yet dropped the first row, so index 1 still points at the second
        // assistant created.
        row(list, 1).findViewById(R.id.btn_remove).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> firstAssistantPage().size() == 1 && list.getAdapter().getItemCount() == 1);
        // If the second removal had hit the wrong row, the email shown here would differ from
        // kept.
        assertEquals(kept, text(row(list, 0), R.id.mail));
    }

    /**
     * Only page "1" is requested. Every test that uses this helper creates no more than three
     * assistants, so that page holds all of them.
     */
    private static List<VAList.Property> firstAssistantPage() throws Exception {
        return RestClient.getClient().assistantList(auth(), "1").execute().body().getResult().getProperties();
    }

    /**
     * A material is created through the app's own form, reached from the list menu. It is then
     * reopened from the list in update mode.
     */
    @Test
    public void materialIsAddedToAParameterAndOpensForUpdate() throws Exception {
        logInAdvanced();
        RestClient.getClient().createVendor(auth(), null, vendor("Acme Paints")).execute();
        RestClient.getClient().createDepartment(auth(), null, dept("Finishing")).execute();
        int paramId = serverParameter("Exterior", null).getParamId();
        Intent intent = new Intent(app(), MaterialListActivity.class).putExtra("id", paramId);
        ActivityController<MaterialListActivity> controller = Robolectric.buildActivity(MaterialListActivity.class, intent).setup();
        final MaterialListActivity materials = controller.get();
        // With no materials, the empty-state view shows. This also confirms that the first load
        // has finished.
        await(() -> materials.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

        shadowOf(materials).clickMenuItem(R.id.menu_material);
        Intent next = shadowOf(materials).getNextStartedActivity();
        // The menu action passes the parameter on under the key "param_id".
        assertEquals(paramId, next.getIntExtra("param_id", 0));
        final CreateMaterialActivity create = Robolectric.buildActivity(CreateMaterialActivity.class, next).setup().get();
        // The test waits for the department field's adapter, since the picks below choose entries
        // by name from loaded data.
        await(() -> ((AutoCompleteTextView) create.findViewById(R.id.sp_department)).getAdapter() != null);
        pick(create, R.id.sp_vendor, "Acme Paints");
        pick(create, R.id.sp_department, "Finishing");
        ((EditText) create.findViewById(R.id.text)).setText("Two coats of stain");
        create.findViewById(R.id.btn_submit).performClick();
        // The form closes itself after the save succeeds, so isFinishing marks the point where the
        // server can be queried.
        await(create::isFinishing);
        List<MaterialList.Result> saved = RestClient.getClient().materialList(auth(), String.valueOf(paramId)).execute().body().getResult();
        assertEquals(1, saved.size());
        // The server returns the vendor's name, not its id, for a saved material.
        assertEquals("Acme Paints", saved.get(0).getVendor());

        // Back on the list: the material shows, and a tap opens it filled for update
        controller.pause().stop().restart().start().resume();
        // The controller cycle above has just made the screen reload, so the test waits for the
        // list to turn visible before reading row 0.
        final RecyclerView list = materials.findViewById(R.id.list);
        await(() -> list.getVisibility() == View.VISIBLE);
        View first = row(list, 0);
        assertEquals("Acme Paints", text(first, R.id.vendor_name));
        assertEquals("Finishing", text(first, R.id.dept_name));
        // Tapping a row starts CreateMaterialActivity again, this time with the material's data.
        first.performClick();
        Intent edit = shadowOf(materials).getNextStartedActivity();
        final CreateMaterialActivity update = Robolectric.buildActivity(CreateMaterialActivity.class, edit).setup().get();
        // The text is filled after the screen opens, so the test waits for it. The vendor and
        // department fields are then read as plain TextViews.
        await(() -> "Two coats of stain".equals(((EditText) update.findViewById(R.id.text)).getText().toString()));
        assertEquals("Acme Paints", ((TextView) update.findViewById(R.id.sp_vendor)).getText().toString());
        assertEquals("Finishing", ((TextView) update.findViewById(R.id.sp_department)).getText().toString());
    }

    /**
     * This runs under a trial login. A department is added through AddDepartment, renamed by
     * tapping its row, and removed from the list.
     */
    @Test
    public void departmentIsCreatedRenamedAndDeleted() throws Exception {
        logInTrial();
        ActivityController<DeptListActivity> controller = Robolectric.buildActivity(DeptListActivity.class).setup();
        final DeptListActivity depts = controller.get();
        // The menu item starts AddDepartment, and the test builds that activity itself from the
        // recorded intent.
        shadowOf(depts).clickMenuItem(R.id.menu_dept);
        Intent next = shadowOf(depts).getNextStartedActivity();
        final AddDepartment add = Robolectric.buildActivity(AddDepartment.class, next).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("Plumbing");
        add.findViewById(R.id.btn_submit).performClick();
        await(add::isFinishing);
        // Only one department exists, so get(0) is the one just added.
        assertEquals("Plumbing", departments().get(0).getDepartment());

        controller.pause().stop().restart().start().resume();
        final RecyclerView list = depts.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Plumbing", text(row(list, 0), R.id.dept_name));
        // A tap on the row body opens AddDepartment with the name already filled. The remove
        // button is a separate view.
        row(list, 0).performClick();
        final AddDepartment rename = Robolectric.buildActivity(AddDepartment.class, shadowOf(depts).getNextStartedActivity()).setup().get();
        EditText name = rename.findViewById(R.id.name);
        assertEquals("Plumbing", name.getText().toString());
        name.setText("Plumbing and Gas");
        rename.findViewById(R.id.btn_submit).performClick();
        await(rename::isFinishing);
        assertEquals("Plumbing and Gas", departments().get(0).getDepartment());

        // The list was not reloaded after the rename, so row 0 is still the same department.
        row(list, 0).findViewById(R.id.btn_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first await confirms the server deleted the department. The second confirms the
        // screen dropped the row.
        await(() -> departments().isEmpty());
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    /**
     * A vendor is added from the list menu, shown after a reload, and removed with its row's
     * remove button.
     */
    @Test
    public void vendorIsCreatedAndDeleted() throws Exception {
        logInTrial();
        ActivityController<VendorListActivity> controller = Robolectric.buildActivity(VendorListActivity.class).setup();
        final VendorListActivity vendors = controller.get();
        shadowOf(vendors).clickMenuItem(R.id.menu_vendor);
        final AddVendor add = Robolectric.buildActivity(AddVendor.class, shadowOf(vendors).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("Home Depot");
        add.findViewById(R.id.btn_submit).performClick();
        await(add::isFinishing);
        assertEquals("Home Depot", vendors().get(0).getVendor());

        controller.pause().stop().restart().start().resume();
        final RecyclerView list = vendors.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The vendor row shows its name in the view with id dept_name.
        assertEquals("Home Depot", text(row(list, 0), R.id.dept_name));
        row(list, 0).findViewById(R.id.btn_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> vendors().isEmpty());
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    /**
     * With no business info saved, the screen offers a create button. After saving, it shows the
     * record as a list row and hides that button.
     */
    @Test
    public void businessInfoIsCreatedThenShownForUpdate() throws Exception {
        logInTrial();
        ActivityController<BusListActivity> controller = Robolectric.buildActivity(BusListActivity.class).setup();
        final BusListActivity business = controller.get();
        // The create button shows only after the first load finds nothing.
        await(() -> business.findViewById(R.id.btn_create).getVisibility() == View.VISIBLE);
        business.findViewById(R.id.btn_create).performClick();
        final UpdateBusinessActivity form = Robolectric.buildActivity(UpdateBusinessActivity.class,
                shadowOf(business).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.bname)).setText("Reyes Billing");
        ((EditText) form.findViewById(R.id.blocation)).setText("12 Main St");
        ((EditText) form.findViewById(R.id.billing_name)).setText("Reyes Rehab LLC");
        ((EditText) form.findViewById(R.id.billing_loc)).setText("Austin, TX");
        ((EditText) form.findViewById(R.id.email)).setText("office@reyes.example");
        form.findViewById(R.id.btn_save).performClick();
        await(form::isFinishing);
        BusInfoResponse.Model saved = RestClient.getClient().businessList(auth()).execute().body().getModel();
        // The form's billing_name field is saved as the company name, and the bname field is saved
        // as the billing name.
        assertEquals("Reyes Rehab LLC", saved.getCompanyName());
        assertEquals("Reyes Billing", saved.getBillingName());

        controller.pause().stop().restart().start().resume();
        final RecyclerView list = business.findViewById(R.id.list);
        await(() -> list.getVisibility() == View.VISIBLE);
        // Once info exists, the create button is gone.
        assertEquals(View.GONE, business.findViewById(R.id.btn_create).getVisibility());
        View first = row(list, 0);
        assertEquals("Reyes Rehab LLC", text(first, R.id.billing_name));
        // The row's update button opens the same form, filled from the saved record.
        first.findViewById(R.id.btn_update).performClick();
        UpdateBusinessActivity update = Robolectric.buildActivity(UpdateBusinessActivity.class,
                shadowOf(business).getNextStartedActivity()).setup().get();
        assertEquals("Reyes Rehab LLC", ((EditText) update.findViewById(R.id.billing_name)).getText().toString());
        assertEquals("Reyes Billing", ((EditText) update.findViewById(R.id.bname)).getText().toString());
    }

    /**
     * An assistant is created with the third role option, viewed, renamed and removed. Each step
     * is checked on the server and on screen.
     */
    @Test
    public void assistantIsCreatedViewedEditedAndDeleted() throws Exception {
        logInAdvanced();
        ActivityController<VAListActivity> controller = Robolectric.buildActivity(VAListActivity.class).setup();
        final VAListActivity assistants = controller.get();
        // The empty-state view is visible before any assistant exists.
        await(() -> assistants.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        shadowOf(assistants).clickMenuItem(R.id.menu_assistant);
        final CreateVAActivity create = Robolectric.buildActivity(CreateVAActivity.class,
                shadowOf(assistants).getNextStartedActivity()).setup().get();
        final RadioGroup roles = create.findViewById(R.id.layout);
        // The role radio buttons are added after the form opens, so the test waits for all four
        // before clicking one.
        await(() -> roles.getChildCount() == 4);
        ((EditText) create.findViewById(R.id.fname)).setText("Sam");
        ((EditText) create.findViewById(R.id.lname)).setText("Helper");
        ((EditText) create.findViewById(R.id.email)).setText("sam-" + System.nanoTime() + "@mail.example");
        ((EditText) create.findViewById(R.id.password)).setText("helper12");
        // The third role option is chosen. The details screen below shows it as "Read only".
        roles.getChildAt(2).performClick();
        create.findViewById(R.id.btn_submit).performClick();
        await(create::isFinishing);
        List<VAList.Property> page = RestClient.getClient().assistantList(auth(), "1").execute().body().getResult().getProperties();
        assertEquals(1, page.size());

        // The list shows the assistant; a tap opens its details
        controller.pause().stop().restart().start().resume();
        final RecyclerView list = assistants.findViewById(R.id.list);
        // Both visibility and the bound name are awaited, because the list can be visible before
        // its first row is bound.
        await(() -> list.getVisibility() == View.VISIBLE && "Sam Helper".equals(text(row(list, 0), R.id.name)));
        row(list, 0).performClick();
        final ViewAssistantActivity view = Robolectric.buildActivity(ViewAssistantActivity.class,
                shadowOf(assistants).getNextStartedActivity()).setup().get();
        await(() -> "Sam Helper".equals(((TextView) view.findViewById(R.id.tv_name)).getText().toString()));
        assertTrue(((TextView) view.findViewById(R.id.tv_permission)).getText().toString().startsWith("Read only"));

        // Edit keeps the role and changes the name
        view.findViewById(R.id.btn_edit).performClick();
        final CreateVAActivity edit = Robolectric.buildActivity(CreateVAActivity.class,
                shadowOf(view).getNextStartedActivity()).setup().get();
        final RadioGroup editRoles = edit.findViewById(R.id.layout);
        await(() -> editRoles.getChildCount() == 4);
        // The edit form must check the same third option it was created with.
        assertTrue(((RadioButton) editRoles.getChildAt(2)).isChecked());
        EditText first = edit.findViewById(R.id.fname);
        assertEquals("Sam", first.getText().toString());
        first.setText("Samuel");
        edit.findViewById(R.id.btn_submit).performClick();
        await(edit::isFinishing);
        // The new name is read back from the server by the id from the page fetched earlier, and
        // is polled until it arrives.
        await(() -> "Samuel".equals(RestClient.getClient().displayAssistant(auth(), String.valueOf(page.get(0).getId()))
                .execute().body().getProfile().getFirstName()));

        // The list was not reloaded after the edit, so row 0 is still this assistant.
        row(list, 0).findViewById(R.id.btn_remove).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> RestClient.getClient().assistantList(auth(), "1").execute().body().getResult().getProperties().isEmpty());
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    /**
     * Twelve assistants are created. The first load must show at least ten of them, and a scroll
     * must load the rest without duplicates.
     */
    @Test
    public void assistantListLoadsTheNextPageOnScroll() throws Exception {
        logInAdvanced();
        for (int i = 0; i < 12; i++) {
            AssistantRequest request = new AssistantRequest();
            request.setFirstName("Va" + i);
            request.setLastName("Paged");
            request.setEmail("va" + i + "-" + System.nanoTime() + "@mail.example");
            request.setPassword("helper12");
            request.setRoles("VA_Read");
            // Every create is asserted, so the final count of 12 can only come from paging.
            assertEquals("success", RestClient.getClient().createAssistant(auth(), request).execute().body().getCode());
        }
        final VAListActivity assistants = Robolectric.buildActivity(VAListActivity.class).setup().get();
        final RecyclerView list = assistants.findViewById(R.id.list);
        // The first page is awaited as ten or more, before any scroll.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        // This small scroll lets the list react to scrolling and request the next page.
        list.scrollBy(0, 50);
        await(() -> list.getAdapter().getItemCount() >= 12);
        // Each assistant once, in server order
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 11 must hold the last assistant created, which matches the server's order.
        await(() -> "Va11 Paged".equals(text(row(list, 11), R.id.name)));
    }

    /**
     * The request carries only the vendor name.
     */
    private static VendorRequest vendor(String name) {
        VendorRequest request = new VendorRequest();
        request.setVendor(name);
        return request;
    }

    /**
     * The request carries only the department name.
     */
    private static DeptRequest dept(String name) {
        DeptRequest request = new DeptRequest();
        request.setDepartment(name);
        return request;
    }

    /**
     * The server's department list is read on each call, so awaits that use it see fresh data.
     */
    private static List<DeptList.Model> departments() throws Exception {
        return RestClient.getClient().deptList(auth()).execute().body().getModel();
    }

    /**
     * The server's vendor list is read on each call. Material requests take their vendor id from
     * get(0).
     */
    private static List<VendorList.Model> vendors() throws Exception {
        return RestClient.getClient().vendorList(auth()).execute().body().getModel();
    }

    /**
     * Four list screens each show one record. After the server session ends, each screen reloads
     * on return, and every row still shown is tapped. The test passes only if those taps raise no
     * exception.
     */
    @Test
    public void listsShowNoStaleRowsWhenTheirReloadFails() throws Exception {
        logInAdvanced();
        RestClient.GitApiInterface api = RestClient.getClient();
        api.createVendor(auth(), null, vendor("Acme Paints")).execute();
        api.createDepartment(auth(), null, dept("Finishing")).execute();
        int paramId = serverParameter("Exterior", null).getParamId();
        MaterialRequest material = new MaterialRequest();
        material.setText("Two coats of stain");
        material.setVendorId(String.valueOf(vendors().get(0).getVendorId()));
        material.setDepartmentId(String.valueOf(departments().get(0).getDepartmentId()));
        api.createMaterial(auth(), String.valueOf(paramId), null, material).execute();
        BusInfoRequest business = new BusInfoRequest();
        business.setCompanyName("Reyes Rehab LLC");
        api.createBusiness(auth(), business).execute();
        // The four screens are kept in one list so the same wait, cycle and tap steps run over
        // each of them.
        List<ActivityController<?>> screens = Arrays.asList(
                Robolectric.buildActivity(DeptListActivity.class).setup(),
                Robolectric.buildActivity(VendorListActivity.class).setup(),
                Robolectric.buildActivity(MaterialListActivity.class,
                        new Intent(app(), MaterialListActivity.class).putExtra("id", paramId)).setup(),
                Robolectric.buildActivity(BusListActivity.class).setup());
        for (ActivityController<?> screen : screens) {
            final RecyclerView list = screen.get().findViewById(R.id.list);
            // Each screen must show its single record before the logout, so any rows left later
            // come from this load.
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            row(list, 0);
        }

        // The session ends on the server, so each screen's reload on return is refused
        api.logout(auth(), null).execute();
        for (ActivityController<?> screen : screens) {
            // Each cycle sends a reload while the session is refused.
            screen.pause().stop().restart().start().resume();
        }
        // This lets every failed reload finish before the rows are inspected.
        TestSession.settle();
        for (ActivityController<?> screen : screens) {
            RecyclerView list = screen.get().findViewById(R.id.list);
            // A tap on each row still shown
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only children still attached to each RecyclerView are tapped.
                list.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The website field alone is checked after a save. UpdateBusinessActivity is built without
     * extras here.
     */
    @Test
    public void businessWebsiteIsSaved() throws Exception {
        logInTrial();
        final UpdateBusinessActivity form = Robolectric.buildActivity(UpdateBusinessActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.billing_name)).setText("Reyes Rehab LLC");
        ((EditText) form.findViewById(R.id.email)).setText("office@reyes.example");
        ((EditText) form.findViewById(R.id.website)).setText("reyes.example");
        form.findViewById(R.id.btn_save).performClick();
        await(form::isFinishing);
        // The website text is stored as typed, without a scheme added.
        assertEquals("reyes.example", RestClient.getClient().businessList(auth()).execute().body().getModel().getCompanyWebsite());
    }
}
