/*
 * Base activity that screens extend to share toolbar setup, progress and alert dialogs, an options
 * menu chosen by a MenuType, and logout. A subclass sets menuType before the menu is built.
 * onCreateOptionsMenu then inflates R.menu.main and shows or hides items for that type, and
 * onOptionsItemSelected routes clicks to screens, gating the parameter and assistant screens on
 * the stored user role. Adding a property goes through isTrail, which checks the trial flags and
 * the static propertyCount. Logout calls the server, then goToLogoutActivity wipes preferences and
 * database tables and restarts at LoginActivity on a fresh task.
 */
package com.alvato.rehab.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.AddDepartment;
import com.alvato.rehab.activity.AddPropertyActivity1;
import com.alvato.rehab.activity.AddVendor;
import com.alvato.rehab.activity.CreateParameterActivity;
import com.alvato.rehab.activity.CreateVAActivity;
import com.alvato.rehab.activity.LoginActivity;
import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DialogUtils;
import com.alvato.rehab.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class PropertyActivity extends AppCompatActivity {

    /**
     * Refers to this same instance once initMembers runs; showAlert uses it as the dialog Context,
     * so showAlert needs onCreate to have run.
     */
    protected PropertyActivity mActivity;
    protected PropertyApplication application;
    /**
     * Must be set with setMenuType before the options menu is built, because onCreateOptionsMenu
     * switches on it.
     */
    private MenuType menuType;
    private AlertDialog.Builder alertDialog;
    /**
     * One ProgressDialog per activity, created lazily by whichever show method runs first and then
     * reused, so the theme chosen at creation stays for later calls of either method.
     */
    private ProgressDialog dialog;
    /**
     * Static, so a single value is shared by all activities of this type; isTrail compares it
     * against the plan's property limit to decide whether another property may be added.
     */
    public static int propertyCount=0;
    public Menu menu;
    public Toolbar toolbar;
    private AppDatabase database;
    private static final String TAG = PropertyActivity.class.getSimpleName();
    /**
     * Scratch list of plan names handed to Util.showUpdateAlert; it is cleared before each use so
     * entries never pile up.
     */
    private  List<String> stringList=new ArrayList<>();

    public enum MenuType {
        NONE,
        HOME,
        PROPERTY,
        VENDOR,
        DEPT,
        PARAMETER,
        MATERIAL,
        VIRTUAL_ASSISTANT,
        RV,
        PROPERTY_SAVE,
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate, so by the time a subclass's onCreate returns from super,
        // mActivity and database are already set.
        init();

    }

    private void init() {
        initViews();
        initMembers();
        initData();
        initActionBar();
        initScreenDimensions();
    }

    private void initViews() {


    }

    private void initMembers() {

        mActivity = this;

        // This handle is what logout uses to clear the profile and the other tables.
        database = AppDatabase.getAppDatabase(getApplicationContext());
    }

    private void initData() {

    }

    private void initActionBar() {

    }

    private void initScreenDimensions() {

    }

    public void setToolBar(String toolbarname)
    {
        // Requires the current content view to contain R.id.tool_bar, so call this after
        // setContentView.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(toolbarname);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    public void setToolbarWithBackArrow(String toolbarname)
    {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(toolbarname);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The arrow finishes the activity directly instead of going through onBackPressed, hiding
        // the soft keyboard first just as onBackPressed does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftKeyboard(PropertyActivity.this);
                finish();
            }
        });
    }

    public void setToolbarLogoWithBackArrow(String toolbarname)
    {

    }

    public MenuType getMenuType() {
        return menuType;
    }


    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }


    public void setActionBarText(String text) {

    }

    /**
     * Shows a non-cancellable spinner on a transparent window background. A dialog that is already
     * showing is dismissed and shown again rather than stacked, and any exception is printed and
     * swallowed, so callers get no signal that it failed.
     */
    public void showProgressDialog(Activity mActivity, String message) {
        try {
            if (dialog == null) {
                dialog = new ProgressDialog(mActivity, R.style.MyTheme);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            } else if(dialog.isShowing()) {
                dialog.dismiss();
            }
            if (dialog != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);

                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same reuse rules as showProgressDialog, but sets a title and the given message
     * and lets the user cancel the dialog. Exceptions are not caught here.
     */
    public void showCancellableProgressDialog(Activity mActivity, String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
        }
        else if (dialog.isShowing())
            dialog.dismiss();

        if (dialog != null) {
            dialog.setTitle("Connecting...");
            dialog.setMessage(message);
            dialog.setCancelable(true);

            dialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (dialog!= null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Builds a fresh non-cancellable dialog on each call, and only the OK button closes it.
     */
    public void showAlert(String message,String title) {
        alertDialog=new AlertDialog.Builder(mActivity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Hides the keyboard for whichever view has focus in the given activity. When no view has
     * focus there is no window token, so nothing is done.
     */
    public void closeKeyBoard(Activity mActivity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (mActivity.getCurrentFocus() != null) {

            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Every listed case inflates the same main menu and then toggles items for that type. Most
     * types show their own item and hide logout, while HOME shows add and PROPERTY hides it,
     * leaving logout alone. NONE and any unlisted type reach default, which inflates nothing yet
     * still returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored in the public menu field so item visibility can be changed after the menu is
        // created.
        this.menu = menu;
        switch (menuType) {
            case HOME:
                getMenuInflater().inflate(R.menu.main, menu);
                MenuItem item11 = menu.findItem(R.id.add);
                item11.setVisible(true);
                break;
            case PROPERTY:
                getMenuInflater().inflate(R.menu.main, menu);
                MenuItem item = menu.findItem(R.id.add);
                item.setVisible(false);
                break;
            case VENDOR:
                getMenuInflater().inflate(R.menu.main, menu);
                MenuItem item1 = menu.findItem(R.id.menu_vendor);
                MenuItem mnuLogout = menu.findItem(R.id.logout);
                item1.setVisible(true);
                mnuLogout.setVisible(false);
                break;
            case DEPT:
                getMenuInflater().inflate(R.menu.main, menu);
                MenuItem item2 = menu.findItem(R.id.menu_dept);
                MenuItem mnuLogout1 = menu.findItem(R.id.logout);
                item2.setVisible(true);
                mnuLogout1.setVisible(false);
                break;
            case PARAMETER:
                getMenuInflater().inflate(R.menu.main, menu);
                MenuItem item3 = menu.findItem(R.id.menu_parameter);
                MenuItem mnuLogout2 = menu.findItem(R.id.logout);
                item3.setVisible(true);
                mnuLogout2.setVisible(false);
                break;
            case MATERIAL:
                getMenuInflater().inflate(R.menu.main, menu);
                MenuItem item4 = menu.findItem(R.id.menu_material);
                MenuItem mnuLogout3 = menu.findItem(R.id.logout);
                item4.setVisible(true);
                mnuLogout3.setVisible(false);
                break;
            case VIRTUAL_ASSISTANT:
                getMenuInflater().inflate(R.menu.main, menu);
                MenuItem item5 = menu.findItem(R.id.menu_assistant);
                MenuItem mnuLogout4 = menu.findItem(R.id.logout);
                item5.setVisible(true);
                mnuLogout4.setVisible(false);
                break;
            case RV:
                getMenuInflater().inflate(R.menu.main, menu);
                MenuItem item6 = menu.findItem(R.id.mnu_line_item);
                MenuItem mnuLogout5 = menu.findItem(R.id.logout);
                item6.setVisible(true);
                mnuLogout5.setVisible(false);
                break;
            case PROPERTY_SAVE:
                getMenuInflater().inflate(R.menu.main, menu);
                MenuItem mnuSave = menu.findItem(R.id.mnu_save);
                MenuItem mnuLogout6 = menu.findItem(R.id.logout);
                mnuSave.setVisible(true);
                mnuLogout6.setVisible(false);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case breaks to the call to super and returns its result, so this method never
        // reports an item as consumed on its own.
        switch (item.getItemId()) {
            case R.id.add:
                goToPropertyActivity();
                break;
            case R.id.logout:
                showLogOutAlert(getString(R.string.logout_message));
                break;

            case R.id.menu_dept:

                Intent intent2 = new Intent(this, AddDepartment.class);
                startActivity(intent2);
                break;

            case R.id.menu_parameter:

                // Assistants need VA_Full among their stored assistant roles to open the screen
                // and otherwise get a toast. Advanced users go straight in, and any other role
                // sees an update alert listing "advance plan". Roles are compared after
                // toLowerCase, so case does not matter.
                if(PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                    Set<String> assistantRoles=PrefHelper.getAssistantRoles();
                    List<String> assistantRoleList=new ArrayList<>(assistantRoles);
                    if(assistantRoleList.contains("VA_Full")){
                        Intent intent3 = new Intent(this, CreateParameterActivity.class);
                        startActivity(intent3);
                    }else{
                        Toast.makeText(this,getString(R.string.assistant_update),Toast.LENGTH_SHORT).show();
                    }

                } else if(PrefHelper.getUserRole().toLowerCase().equals("advanced")) {
                    Intent intent3 = new Intent(this, CreateParameterActivity.class);
                    startActivity(intent3);
                }else{
                    stringList.clear();
                    stringList.add("advance plan");
                    Util.showUpdateAlert(this,stringList);
                }
                break;

            case R.id.menu_vendor:
                Intent intent1 = new Intent(this, AddVendor.class);
                startActivity(intent1);
                break;

            case R.id.menu_assistant:
                // Same role gate as the parameter item, except that a role other than assistants
                // or advanced gets no feedback at all.
                if(PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                    Set<String> assistantRoles=PrefHelper.getAssistantRoles();
                    List<String> assistantRoleList=new ArrayList<>(assistantRoles);
                    if(assistantRoleList.contains("VA_Full")){
                        Intent intent4 = new Intent(this, CreateVAActivity.class);
                        startActivity(intent4);
                    }else{
                        Toast.makeText(this,getString(R.string.assistant_update),Toast.LENGTH_SHORT).show();
                    }

                } else if(PrefHelper.getUserRole().toLowerCase().equals("advanced")) {
                    Intent intent4 = new Intent(this, CreateVAActivity.class);
                    startActivity(intent4);
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    public void showLogOutAlert(String message) {
        // Logout starts the server call, while Cancel only closes the dialog and keeps the
        // session.
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.DialogTheme));
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Logout", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doLogoutFromServer();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();

        // The buttons are recolored after show(), because AlertDialog creates its buttons only
        // once the dialog is shown.
        Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositive.setTextColor(getResources().getColor(R.color.colorPrimary));
        Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Returns whether the add-property screen may open. A plan modification whose new plan id is 1
     * marks the Limits object as a trial. A trial past seven days from createdAt is marked expired
     * and gets the upgrade dialog; otherwise a trial whose propertyCount has reached
     * property_limit gets a toast and an update alert. Either refusal returns false, and
     * non-trials always pass.
     */
    public static boolean isTrail(FragmentActivity activity) {

        boolean showAddPropertyScreen=true;
        LoginResponse profile = PrefHelper.getUser();
        Integer planId = null;
        if (profile.getPlanModification() !=null){
            if (profile.getPlanModification().getNewPlanId() != null) {
                planId = profile.getPlanModification().getNewPlanId();
            }
        }


        // createdAt is in seconds, and multiplying by 1000L uses long arithmetic, so 1600000000
        // becomes 1600000000000 milliseconds without int overflow.
        Date date = new Date(profile.getIdentity().createdAt*1000L);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar c1 =Calendar.getInstance();

        // The flags set below are written onto the object that Limits.get() returns and are never
        // reset in this method.
        LoginResponse.Limits limits=LoginResponse.Limits.get();

        if(planId != null) {
            if (planId == 1) {
                limits.istrial=true;
            }
        }

        // the trial period lasts seven days from account creation
        if (limits.istrial) {
            // The check is strictly greater than 7, so a day difference of exactly 7 still counts
            // as inside the trial and 8 expires it.
            if (Util.dayDiff(date, c1.getTime()) > 7) {
                limits.trialexpired=true;
            }
        }

        // Expiry is checked first, so an expired trial shows only the upgrade dialog and never the
        // limit toast.
        if (limits.istrial && limits.trialexpired == true) {

            DialogUtils.showUpgradePlanDialog(activity);
            showAddPropertyScreen=false;
        }
        else if(limits.istrial && propertyCount >= Util.getIntValue(limits.property_limit)){
            Toast.makeText(activity,"You are not allowed to add more than "+ limits.property_limit+" properties", Toast.LENGTH_LONG).show();
            // An empty list is passed here, unlike the menu path, which lists the plan name.
            Util.showUpdateAlert(activity,new ArrayList<>());
            showAddPropertyScreen=false;

        }

        return showAddPropertyScreen;
    }

    /**
     * Any refusal dialog comes from isTrail itself; this method only starts AddPropertyActivity1
     * when isTrail returns true.
     */
    protected void goToPropertyActivity() {

        if(isTrail(this)) {
        Intent intent0 = new Intent(this, AddPropertyActivity1.class);
        startActivity(intent0);
        }

    }

    private void doLogoutFromServer()
    {
        // Without a network only a toast is shown, and the local session and data stay untouched.
        if (Util.isNetworkAvailable(this)) {
            showProgressDialog(this, "");
            RestClient.GitApiInterface service = RestClient.getClient();

            // The authorization header is built from the stored access token, and the registration
            // token is sent as the device id.
            String token = Util.getHeaderAuthorization(PrefHelper.getAccessToken(this));
            String device_id=PrefHelper.getRegistrationToken(this);

            Call<GeneralMsg>call= service.logout(token,device_id);

            call.enqueue(new Callback<GeneralMsg>() {
                @Override
                public void onResponse(Response<GeneralMsg> response) {

                    // Any HTTP response, successful or not, logs the user out locally: the dialog
                    // closes, goToLogoutActivity clears preferences and tables, and the profile
                    // table is cleared after that. Only a transport failure in onFailure leaves
                    // the session in place.
                    dismissProgressDialog();
                    goToLogoutActivity("Successfully Logout");
                    database.profileDao().clearProfile();

                    if (response.isSuccess()) {
                       response.body().getCode();
                       response.body().getMsg();
                    }

                }

                @Override
                public void onFailure(Throwable t) {

                    Log.d(TAG,"onFailure:"+t.getMessage());
                    dismissProgressDialog();

                }
            });


        }else
        {
            Toast.makeText(this,getResources().getString(R.string.internet_not_available),Toast.LENGTH_SHORT).show();
        }
    }

    public void goToLogoutActivity(String msg)
    {
        // Preferences are cleared first, then each table. LoginActivity is then started with
        // NEW_TASK and CLEAR_TASK, which discards the back stack so Back cannot return to
        // signed-in screens.
        PrefHelper.clearSharedPreferences();
        database.categoryDao().deleteAll();
        database.groupDao().deleteAll();
        database.equationDao().deleteAll();
        database.parameterDao().deleteAll();
        database.propertyDao().deleteAll();
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * This is not an Activity lifecycle callback, so it runs only when called by name. Either
     * reflection exception is rethrown wrapped in an unchecked RuntimeException.
     */
    public void onDetach() {
        mActivity.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling closes the activity.
        Util.hideSoftKeyboard(this);
        super.onBackPressed();
    }

}
