/*
 * Runs the main screen: an expandable navigation drawer whose group and child positions open other
 * screens or dialogs, with a HomeFragment placed in the container. On start, if the local category
 * table is empty, it downloads categories, groups, constants, parameters and equations in a chain.
 * In that chain, each Retrofit callback starts the next request and stores its own results through
 * the AppDatabase DAOs. The progress dialog opened before the chain is closed by the equation
 * step, or earlier when a step fails and the chain stops. The drawer also offers account actions,
 * disabling the account with a password and resending the verification mail, which call the same
 * REST service; disabling also wipes local preferences and tables.
 */
package com.alvato.rehab.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.ExpandableListAdapter;
import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.AccountResponse;
import com.alvato.rehab.beans.CategoriesList;
import com.alvato.rehab.beans.ConstantList;
import com.alvato.rehab.beans.EquationList;
import com.alvato.rehab.beans.ExpandedMenuModel;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.GroupList;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.beans.PasswordRequest;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.Category;
import com.alvato.rehab.entity.Constants;
import com.alvato.rehab.entity.Equation;
import com.alvato.rehab.entity.Group;
import com.alvato.rehab.entity.Parameter;
import com.alvato.rehab.entity.Profile;
import com.alvato.rehab.fragment.HomeFragment;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Response;

/**
 * The drawer positions matched in both click listeners depend on the order in which
 * prepareListData adds menu entries, so the listeners and that method must be changed together.
 */
public class HomeActivity extends PropertyActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = HomeActivity.class.getSimpleName();
    private static final int REQUEST_CODE = 10;
    private ExpandableListView explist;
    private ExpandableListAdapter mMenuAdapter;
    /**
     * Top-level drawer entries in display order; the index of each entry is the group position
     * that onGroupClick and onChildClick switch on.
     */
    private List<ExpandedMenuModel> listDataHeader;
    /**
     * Maps each header to its child entries; only Parameter Settings and Edit Profile map to a
     * non-null list.
     */
    private HashMap<ExpandedMenuModel, List<ExpandedMenuModel>> listDataChild;
    /**
     * Title chosen in onNavigationItemSelected and then pushed to the action bar.
     */
    private CharSequence mTitle;
    /**
     * Assigned in initViews, so any code that reads it must run after that call.
     */
    private AppDatabase database;
    /**
     * tvName is the name label in the drawer header, filled from the first stored profile in
     * initViews and again in onRestart.
     */
    private TextView tvName, tvEmail;
    /**
     * Parameter values by section, filled by initParameter from the server response and read by
     * saveParameterInDatabase; a section absent from the response stays null and is skipped when
     * saving.
     */
    private List<Parameters.Value> fixedList, interiorList, exteriorList, garageList;
    /**
     * Reused for each upgrade alert and cleared before it is filled, so entries don't pile up
     * across repeated clicks.
     */
    private List<String> planList=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom enter and exit animations to the transition into this screen.
        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
        setMenuType(MenuType.HOME);
        setContentView(R.layout.home);

        // setContentView must come first because init looks up views in the inflated layout.
        init();
    }


    /**
     * Builds the toolbar, the drawer and the first fragment, then decides whether the local
     * reference tables need seeding.
     */
    private void init() {
        setToolBar("Property");
        initViews();
        initMembers();
        // initViews has assigned database by this point. An empty category table starts the whole
        // download chain; with any rows present, the stored data is used as is. Disabling the
        // account deletes these rows, so the chain runs again the next time this activity starts.
        int count = database.categoryDao().getCount();
        if (count == 0) {
            initData();
        }
    }

    private void createFolder() {
        final String dir = Environment.getExternalStorageDirectory()
                .toString();
        final File newdir = new File(dir, getString(R.string.app_name));
        if (!newdir.exists()) {
            newdir.mkdir();
        }
    }

    /**
     * Asks whether to resend the verification mail; YES hands the dialog to resendMail so it can
     * be dismissed after a successful response.
     */
    public void  showPopUp(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Resend Mail");
        builder.setMessage("Please verify your account, if not received any mail click on YES");
        // Not cancelable, so a back press or a touch outside doesn't close it; only YES or NO
        // does.
        builder.setCancelable(false);
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        resendMail(dialog);
                    }
                });
        builder.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Nothing to do once storage access is granted.
            }
        }
    }
    /**
     * Wires the drawer toggle, the header with the user's name, the expandable menu and its click
     * routing, then shows the first HomeFragment.
     */
    private void initViews() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toggle icon to the drawer's current open or closed state.
        toggle.syncState();

        explist = (ExpandableListView) findViewById(R.id.navList);
        // Inflated with the list as parent so layout params resolve, but not attached (false);
        // addHeaderView attaches it.
        View v = getLayoutInflater().inflate(R.layout.drawer_header, explist, false);
        tvName = (TextView) v.findViewById(R.id.user_name);
        explist.addHeaderView(v);

        // The database reference is set here, before init reads the category count.
        database = AppDatabase.getAppDatabase(this);
        List<Profile> profileList = database.profileDao().getAll();
        // Only the first stored profile feeds the header; with no rows the label keeps whatever
        // text the layout gives it.
        if (profileList != null && profileList.size() > 0) {
            Profile profile = profileList.get(0);
            if (profile != null) {
                tvName.setText(profile.getFirstName() + " " + profile.getLastName());
            }
        }

        // Must run before the adapter is built, since the adapter is given the two collections
        // this call fills.
        prepareListData();

        mMenuAdapter = new ExpandableListAdapter(getApplicationContext(), listDataHeader, listDataChild);

        // setting list adapter
        explist.setAdapter(mMenuAdapter);

        // i is the group position and childPosition the index within the child lists from
        // prepareListData. Group 3 holds My Business, My Assistants, Upgrade/Downgrade, Disable
        // Account and Affiliates Code at 0 to 4.
        explist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int childPosition, long l) {
                // Group 2, children 0 and 1: My Vendors and My Departments.
                if (i==2 && childPosition==0){
                    Intent intent = new Intent(HomeActivity.this, VendorListActivity.class);
                    startActivity(intent);
                }
                if (i==2 && childPosition==1){
                    Intent intent = new Intent(HomeActivity.this, DeptListActivity.class);
                    startActivity(intent);
                }
                // My Business: an assistant may open it only with VA_Full among the stored
                // assistant roles; every other role opens it directly.
                if (i==3 && childPosition==0){
                    if (PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                        Set<String> assistantSet=PrefHelper.getAssistantRoles();
                        ArrayList<String> list=new ArrayList<String>(assistantSet);
                        if (list.contains("VA_Full")){
                            Intent intent = new Intent(HomeActivity.this, BusListActivity.class);
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(HomeActivity.this,getString(R.string.assistant_update),Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Intent intent = new Intent(HomeActivity.this, BusListActivity.class);
                        startActivity(intent);
                    }

                }
                // My Assistants: role "advanced" opens the assistant list, assistants get the
                // refusal toast, and every other role sees the upgrade alert naming the advance
                // plan.
                if (i==3 && childPosition==1){
                    if (PrefHelper.getUserRole().toLowerCase().equals("advanced")){
                        Intent intent = new Intent(HomeActivity.this, VAListActivity.class);
                        startActivity(intent);

                    }
                    else if (PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                        Toast.makeText(HomeActivity.this,getString(R.string.assistant_update),Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Cleared first so the alert lists only the plan named here.
                        planList.clear();
                        planList.add("advance plan");
                        Util.showUpdateAlert(HomeActivity.this,planList);
                    }

                }

                // Upgrade/Downgrade opens the plan screen for every role except assistants, who
                // get the refusal toast.
                if (i==3 && childPosition==2){
                    if (!PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                        if (PrefHelper.getOldPlanNextDate()!=null){
                            long nowDate = System.currentTimeMillis();
                            Date presentDate = new Date(nowDate);
                            long previousTimeLong=Long.parseLong(PrefHelper.getOldPlanNextDate());
                            Date previousDate=new Date(previousTimeLong*1000L);
                            Intent intent = new Intent(HomeActivity.this, UpdatePlanActivity.class);
                            startActivity(intent);
                        }

                        else {
                            Intent intent = new Intent(HomeActivity.this, UpdatePlanActivity.class);
                            startActivity(intent);
                        }


                    }
                    else {

                        Toast.makeText(HomeActivity.this,getString(R.string.assistant_update),Toast.LENGTH_SHORT).show();
                    }

                }

                // Disable Account is offered only to the four listed plan roles. For example, role
                // "Base" lowercases to "base" and opens the password popup, while "assistants" or
                // any unlisted role gets the toast.
                if (i==3 && childPosition==3){
                    if (PrefHelper.getUserRole().toLowerCase().equals("trial")
                            ||PrefHelper.getUserRole().toLowerCase().equals("base")
                            ||PrefHelper.getUserRole().toLowerCase().equals("middle")
                            ||PrefHelper.getUserRole().toLowerCase().equals("advanced")){
                        showDisablePopup();
                    }
                    else {
                        Toast.makeText(HomeActivity.this,getString(R.string.assistant_update),Toast.LENGTH_SHORT).show();
                    }


                }
                if (i==3 && childPosition==4){
                    Intent intent=new Intent(HomeActivity.this,ReferralActivity.class);
                    startActivity(intent);
                }
                if (i==3 && childPosition==5){
                    Intent intent=new Intent(HomeActivity.this,VideoActivity.class);
                    intent.putExtra("url","https://www.app-site.example/videos?header=off&footer=off");
                    intent.putExtra("title","Video");
                    startActivity(intent);
                }

                // Every child click closes the drawer, and returning false reports the click as
                // not consumed.
                drawer.closeDrawers();
                return false;
            }
        });
        // Group positions follow listDataHeader order: 0 Home, 1 Add Property, 2 Parameter
        // Settings, 3 Edit Profile, 4 Video, 5 Testimonials, 6 About Product, 7 Change Password, 8
        // About Us, 9 Terms, 10 Privacy, 11 Contact, 12 Logout.
        explist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                if (i == 0) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // commitAllowingStateLoss lets the swap go through even after the activity
                    // state has been saved; in that case the change is not kept if the activity is
                    // later restored.
                    fragmentManager.beginTransaction().replace(R.id.container, new HomeFragment(HomeActivity.this, HomeActivity.this,null)).commitAllowingStateLoss();
                } else if (i == 1) {
                    goToPropertyActivity();
                } else if (i == 7) {
                    Intent intent = new Intent(HomeActivity.this, ChangePasswordActivity.class);
                    startActivity(intent);
                }
                else if (i==3){
                    Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                    startActivity(intent);
                }
                else if (i==2) {
              // Parameter Settings: an assistant needs VA_Full or VA_Read; any other role opens
              // the screen directly.
              if (PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                Set<String> assistantSet=PrefHelper.getAssistantRoles();
                  List<String> list=new ArrayList<String>(assistantSet);

                  if (list.contains("VA_Full") || list.contains("VA_Read")){
                      Intent intent = new Intent(HomeActivity.this, ParameterSetting.class);
                      startActivity(intent);
                  }
                  else {
                      Toast.makeText(HomeActivity.this,getString(R.string.assistant_update),Toast.LENGTH_SHORT).show();
                  }
              }
              else {
                  Intent intent = new Intent(HomeActivity.this, ParameterSetting.class);
                  startActivity(intent);
              }


                } else if (i == 8) {
                    Intent intent = new Intent(HomeActivity.this, WebviewActivity.class);
                    intent.putExtra("url", "https://www.app-site.example/about-us?header=off&footer=off");
                    intent.putExtra("title", "About Us");
                    startActivity(intent);
                } else if (i == 9) {
                    Intent intent = new Intent(HomeActivity.this, WebviewActivity.class);
                    intent.putExtra("url", "https://www.app-site.example/terms-of-use?header=off&footer=off");
                    intent.putExtra("title", "Terms & Condition");
                    startActivity(intent);

                } else if (i == 10) {
                    Intent intent = new Intent(HomeActivity.this, WebviewActivity.class);
                    intent.putExtra("url", "https://www.app-site.example/privacy-policy?header=off&footer=off");
                    intent.putExtra("title", "Privacy Policy");
                    startActivity(intent);
                } else if (i == 11) {

                    Intent intent = new Intent(HomeActivity.this, ContactActivity1.class);
                    startActivity(intent);
                } else if (i == 12) {
                    // Logout only shows the confirmation alert; the actual logout is handled by
                    // the base class method.
                    showLogOutAlert(getString(R.string.logout_message));
                }
                else if (i==4){
                    Intent intent=new Intent(HomeActivity.this,VideoActivity.class);
                    intent.putExtra("url","https://www.app-site.example/videos?header=off&footer=off");
                    intent.putExtra("title","Video");
                    startActivity(intent);

                }
                else if (i==5){
                    Intent intent=new Intent(HomeActivity.this,WebviewActivity.class);
                    intent.putExtra("url","https://www.app-site.example/testimonials?header=off&footer=off");
                    intent.putExtra("title","Testimonials   ");
                    startActivity(intent);
                }

                else if (i==6){
                    Intent intent=new Intent(HomeActivity.this,WebviewActivity.class);
                    intent.putExtra("url","https://www.app-site.example/about-product?header=off&footer=off");
                    intent.putExtra("title","About Product  ");
                    startActivity(intent);
                }

                // Returning true marks the group click as handled, so the list does not toggle
                // expansion on its own. Groups 2 and 3 therefore stay open after being expanded
                // below.
                drawer.closeDrawers();
                return true;
            }
        });

        // hide the group indicator icon
        explist.setGroupIndicator(null);
        // Expands the two groups that have children so their items are visible as soon as the
        // drawer opens.
        explist.expandGroup(2);
        explist.expandGroup(3);
        // If the starting intent carries a "from" extra, HomeFragment gets null as its third
        // argument; otherwise it gets "onCreate". Every other place that creates HomeFragment here
        // passes null.
        if (getIntent().getStringExtra("from")!=null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, new HomeFragment(this, this,null)).commitAllowingStateLoss();
        }
        else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, new HomeFragment(this, this,"onCreate")).commitAllowingStateLoss();
        }
    }

    /**
     * Collects the password, posts it to the disable endpoint, and on a success code clears
     * preferences and local tables before sending the user to a fresh login task.
     */
    private void showDisablePopup() {
        // Wrapped in DialogTheme so the dialog takes that style rather than the activity's own.
        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(HomeActivity.this, R.style.DialogTheme));
        alert.setTitle("Disable Account");
        alert.setMessage("Please enter your password in order to disable account");

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        // Masks the typed characters like a password field.
        input.setTransformationMethod(new PasswordTransformationMethod());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixel values: 20 on the left and right, none on the top and bottom.
        lp.setMargins(20,0,20,0);
        input.setLayoutParams(lp);
        alert.setView(input);

        alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int whichButton) {
                String password = input.getText().toString().trim();
                // trim runs first, so input made only of spaces counts as empty and shows the
                // "enter the password" toast instead of calling the server.
                if (password != null && password.length() > 0) {
                    RestClient.GitApiInterface service = RestClient.getClient();
                    String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(HomeActivity.this));
                    PasswordRequest passwordRequest=new PasswordRequest();
                    passwordRequest.setPassword(password);

                    Call<AccountResponse> call = service.disableAccount(authorization, passwordRequest);
                    call.enqueue(new retrofit.Callback<AccountResponse>() {
                        @Override
                        public void onResponse(Response<AccountResponse> response) {
                            dismissProgressDialog();
                            if (response.isSuccess()) {
                                AccountResponse accountResponse = response.body();
                                if (accountResponse != null) {
                                    // Success is judged by the body's code field, compared
                                    // case-insensitively with the success string resource, not by
                                    // the HTTP status alone.
                                    if (accountResponse.getCode().equalsIgnoreCase(getString(R.string.success))) {
                                        Toast.makeText(HomeActivity.this,"Your Account is disabled successfully",Toast.LENGTH_SHORT).show();
                                       dialog.dismiss();


                                        // Preferences are cleared and the category, group,
                                        // equation, parameter and property tables are emptied,
                                        // which makes init start the download chain again on the
                                        // next start with an empty category table.
                                        PrefHelper.clearSharedPreferences();

                                        database.categoryDao().deleteAll();
                                        database.groupDao().deleteAll();
                                        database.equationDao().deleteAll();
                                        database.parameterDao().deleteAll();
                                        database.propertyDao().deleteAll();

                                        Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                                        // NEW_TASK with CLEAR_TASK starts login in a new task and
                                        // removes every existing activity in it, so back cannot
                                        // return here.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        // Errors arrive as a list of lists; only the first message
                                        // of the first inner list is shown, and nothing is shown
                                        // if either list is null or empty.
                                        List<List<String>> msgList = accountResponse.getErrors();
                                        if (msgList != null && msgList.size() > 0) {
                                            List<String> innerList = msgList.get(0);
                                            if (innerList != null && innerList.size() > 0) {
                                                Toast.makeText(HomeActivity.this, innerList.get(0).toString(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached when the HTTP status is not a success code; the body is
                                // not read.
                                Toast.makeText(HomeActivity.this, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            Log.d(TAG, "onFailure:" + t.getMessage());
                            dismissProgressDialog();
                        }
                    });

                } else {
                    Toast.makeText(HomeActivity.this, "Please enter the password", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        // getButton returns the buttons only once the dialog has been shown, so the recoloring
        // must follow show().
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(getResources().getColor(R.color.colorPrimary));

        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Adds thirteen headers in display order and two child lists. The add order defines the
     * positions both click listeners match on, so inserting or moving an entry shifts every later
     * index.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<ExpandedMenuModel>();
        listDataChild = new HashMap<ExpandedMenuModel, List<ExpandedMenuModel>>();


        ExpandedMenuModel home = new ExpandedMenuModel();
        home.setIconName("Home");
        home.setIconImg(R.drawable.home);
        // Adding data header
        listDataHeader.add(home);


        ExpandedMenuModel addProperty = new ExpandedMenuModel();
        addProperty.setIconName("Add Property");
        addProperty.setIconImg(R.drawable.add_property);
        // Adding data header
        listDataHeader.add(addProperty);
        ExpandedMenuModel parameterSettings = new ExpandedMenuModel();
        parameterSettings.setIconName("Parameter Settings");
        parameterSettings.setIconImg(R.drawable.parameter_setting);
        // Adding data header
        listDataHeader.add(parameterSettings);
        ExpandedMenuModel editProfile = new ExpandedMenuModel();
        editProfile.setIconName("Edit Profile");
        editProfile.setIconImg(R.drawable.profile);
        // Adding data header
        listDataHeader.add(editProfile);

        ExpandedMenuModel video = new ExpandedMenuModel();
        video.setIconName("Video");
        video.setIconImg(R.drawable.play_button);
        // Adding data header
        listDataHeader.add(video);

        ExpandedMenuModel testimonials = new ExpandedMenuModel();
        testimonials.setIconName("Testimonials");
        testimonials.setIconImg(R.drawable.testimonials);
        // Adding data header
        listDataHeader.add(testimonials);

        ExpandedMenuModel aboutProduct = new ExpandedMenuModel();
        aboutProduct.setIconName("About Product");
        aboutProduct.setIconImg(R.drawable.about_product);
        // Adding data header
        listDataHeader.add(aboutProduct);


        ExpandedMenuModel changePassword = new ExpandedMenuModel();
        changePassword.setIconName("Change Password");
        changePassword.setIconImg(R.drawable.change_password);
        // Adding data header
        listDataHeader.add(changePassword);

        ExpandedMenuModel aboutUs = new ExpandedMenuModel();
        aboutUs.setIconName("About Us");
        aboutUs.setIconImg(R.drawable.about_us);
        // Adding data header
        listDataHeader.add(aboutUs);

        ExpandedMenuModel terms = new ExpandedMenuModel();
        terms.setIconName("Terms & Condition");
        terms.setIconImg(R.drawable.terms_condition);
        // Adding data header
        listDataHeader.add(terms);

        ExpandedMenuModel privacyPolicy = new ExpandedMenuModel();
        privacyPolicy.setIconName("Privacy Policy");
        privacyPolicy.setIconImg(R.drawable.privacy_policy);
        // Adding data header
        listDataHeader.add(privacyPolicy);

        ExpandedMenuModel contact = new ExpandedMenuModel();
        contact.setIconName("Contact");
        contact.setIconImg(R.drawable.contact_us);
        // Adding data header
        listDataHeader.add(contact);

        ExpandedMenuModel logout = new ExpandedMenuModel();
        logout.setIconName("Logout");
        logout.setIconImg(R.drawable.logout);
        // Adding data header
        listDataHeader.add(logout);

        // Children of Parameter Settings (group 2): My Vendors at 0, My Departments at 1.
        List<ExpandedMenuModel> settingMenu = new ArrayList<ExpandedMenuModel>();

        ExpandedMenuModel myVendor = new ExpandedMenuModel();
        myVendor.setIconName("My Vendors");
        myVendor.setIconImg(R.drawable.my_vendors);
        settingMenu.add(myVendor);

        ExpandedMenuModel myDept = new ExpandedMenuModel();
        myDept.setIconName("My Departments");
        myDept.setIconImg(R.drawable.my_departments);
        settingMenu.add(myDept);


        // Children of Edit Profile (group 3), in the order onChildClick expects for positions 0 to
        // 4.
        List<ExpandedMenuModel> profileMenu = new ArrayList<ExpandedMenuModel>();
        ExpandedMenuModel myBusiness = new ExpandedMenuModel();
        myBusiness.setIconName("My Business");
        myBusiness.setIconImg(R.drawable.my_business);
        profileMenu.add(myBusiness);

        ExpandedMenuModel myAssistant = new ExpandedMenuModel();
        myAssistant.setIconName("My Assistants");
        myAssistant.setIconImg(R.drawable.sub_investor);
        profileMenu.add(myAssistant);

        ExpandedMenuModel myPlan = new ExpandedMenuModel();
        myPlan.setIconName("Upgrade/Downgrade");
        myPlan.setIconImg(R.drawable.membership_plan);
        profileMenu.add(myPlan);

        ExpandedMenuModel disableAccount = new ExpandedMenuModel();
        disableAccount.setIconName("Disable Account");
        disableAccount.setIconImg(R.drawable.disable_account);
        profileMenu.add(disableAccount);

        ExpandedMenuModel referral = new ExpandedMenuModel();
        referral.setIconName("Affiliates Code");
        referral.setIconImg(R.drawable.referral_code);
        profileMenu.add(referral);


        // Groups 6 to 12 get no entry; HashMap.get returns null for them, just as for the explicit
        // null entries. Only groups 2 and 3 have children.
        listDataChild.put(listDataHeader.get(0), null); // Header, Child data
        // Keys are the same header instances stored in listDataHeader, taken by position.
        listDataChild.put(listDataHeader.get(1), null);
        listDataChild.put(listDataHeader.get(2), settingMenu);
        listDataChild.put(listDataHeader.get(3), profileMenu);
        listDataChild.put(listDataHeader.get(4), null);
        listDataChild.put(listDataHeader.get(5), null);
    }

    private void initMembers() {
    }

    /**
     * First link of the seeding chain: shows a progress dialog, fetches categories, and on a
     * successful response starts initGroups before storing the categories.
     */
    private void initData() {
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(this));
        Call<CategoriesList> call = service.categoryList(authorization);

        call.enqueue(new retrofit.Callback<CategoriesList>() {
            @Override
            public void onResponse(Response<CategoriesList> response) {

                if (response.isSuccess()) {
                    // The next request starts before this body is processed, so groups may be
                    // fetched while categories are still being inserted. An unsuccessful response
                    // ends the chain here and closes the dialog.
                    initGroups();
                    CategoriesList categoriesList = response.body();
                    List<Category> objectList = new ArrayList<>();
                    List<CategoriesList.Model> innerList = categoriesList.getModel();
                    if (innerList != null && innerList.size() > 0) {
                        for (CategoriesList.Model model : innerList) {
                            Category category = new Category();
                            category.setCategoryId(model.getCategoryId());
                            // The parent id is stored as text via String.valueOf, so a parent id
                            // of 12 is stored as "12".
                            category.setParentId(String.valueOf(model.getParentId()));
                            category.setName(model.getName());
                            objectList.add(category);
                        }
                    }
                    // Called even when the model list is null or empty, in which case an empty
                    // list is inserted.
                    database.categoryDao().insertAll(objectList);
                } else {
                    dismissProgressDialog();
                    PropertyApplication.toast(getString(R.string.server_response_error));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Second link: fetches groups, starts initConstants on success, and stores each group with its
     * access flag. An unsuccessful response closes the progress dialog and stops the chain.
     */
    private void initGroups() {
        RestClient.GitApiInterface service = RestClient.getClient();
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(this));
        Call<GroupList> call = service.groupList(authorization);

        call.enqueue(new retrofit.Callback<GroupList>() {
            @Override
            public void onResponse(Response<GroupList> response) {

                if (response.isSuccess()) {
                    initConstants();
                    GroupList groupList = response.body();
                    List<Group> objectList = new ArrayList<>();
                    List<GroupList.Model> innerList = groupList.getModel();
                    if (innerList != null && innerList.size() > 0) {
                        for (GroupList.Model model : innerList) {
                            Group group = new Group();
                            group.setGroupId(model.getGroupId());
                            group.setName(model.getName());
                            group.setIsAccess(model.getIsAccess());
                            objectList.add(group);
                        }
                    }
                    database.groupDao().insertAll(objectList);
                } else {
                    dismissProgressDialog();
                    Toast.makeText(HomeActivity.this, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Third link: fetches the constants and stores one row per model.
     */
    private void initConstants() {
        RestClient.GitApiInterface service = RestClient.getClient();
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(this));
        Call<ConstantList> call = service.constantList(authorization);

        call.enqueue(new retrofit.Callback<ConstantList>() {
            @Override
            public void onResponse(Response<ConstantList> response) {

              // initParameter starts at the top of onResponse, before the status check, so the
              // chain continues even when this response is unsuccessful; only a transport failure
              // stops it at this step.
              initParameter();
                if (response.isSuccess()) {
                    ConstantList constantList = response.body();
                    List<Constants> objectList = new ArrayList<>();
                    List<ConstantList.Model> innerList = constantList.getModel();
                    if (innerList != null && innerList.size() > 0) {
                        for (ConstantList.Model model : innerList) {
                            Constants constant = new Constants();
                            constant.setEqnId(model.getId());
                            String cons = model.getConstant();
                            // Keeps all but the first and last character, so a five-character
                            // value keeps the three in between. This requires every constant to be
                            // at least two characters long.
                            constant.setConstant(cons.substring(1, cons.length() - 1));
                            constant.setDefination(model.getDefinition());
                            objectList.add(constant);
                        }
                    }
                    database.constantDao().insertAll(objectList);
                } else {
                    // The progress dialog is not closed here; it stays up until initEquation
                    // receives its response.
                    PropertyApplication.toast(getString(R.string.server_response_error));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fourth link: initEquation starts first thing in onResponse whatever the status. On a success
     * code the parameters are split by section name and saved only while the parameter table is
     * still empty.
     */
    private void initParameter() {
        RestClient.GitApiInterface service = RestClient.getClient();
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(this));
        Call<Parameters> call = service.parameters(authorization);

        call.enqueue(new retrofit.Callback<Parameters>() {
            @Override
            public void onResponse(Response<Parameters> response) {

                initEquation();
                if (response.isSuccess()) {
                    Parameters parameters = response.body();
                    if (parameters != null) {
                        if (parameters.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            List<Parameters.Parameter> innerList = parameters.getParameters();
                            if (innerList != null && innerList.size() > 0) {
                                for (Parameters.Parameter parameter : innerList) {
                                    // Names are matched ignoring case. Any name other than the
                                    // first three goes to garageList, and if several such sections
                                    // arrive the last one replaces the earlier ones.
                                    if (parameter.getName().equalsIgnoreCase("Fixed Parameters")) {
                                        fixedList = parameter.getValues();
                                    } else if (parameter.getName().equalsIgnoreCase("Interior")) {
                                        interiorList = parameter.getValues();
                                    } else if (parameter.getName().equalsIgnoreCase("Exterior")) {
                                        exteriorList = parameter.getValues();
                                    } else {
                                        garageList = parameter.getValues();
                                    }
                                }
                            }
                            // Parameters are written only into an empty table, so rows already
                            // stored are neither duplicated nor updated by a later run.
                            if (database.parameterDao().getCount() <= 0) {
                                saveParameterInDatabase();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Last link: closes the progress dialog as soon as any response arrives, then stores equations
     * only when the body has a success code and the equation table is empty.
     */
    private void initEquation() {
        RestClient.GitApiInterface service = RestClient.getClient();
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(this));
        Call<EquationList> call = service.eqnList(authorization);

        call.enqueue(new retrofit.Callback<EquationList>() {
            @Override
            public void onResponse(Response<EquationList> response) {

                dismissProgressDialog();
                if (response.isSuccess()) {
                    EquationList equationList = response.body();
                    if (equationList != null) {
                        if (equationList.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            List<EquationList.Model> innerList = equationList.getModel();
                            List<Equation> objectList = new ArrayList<>();
                            // Existing equations are kept untouched; server equations are inserted
                            // only into an empty table, all in one insertAll call.
                            if (database.equationDao().getCount() <= 0
                                    && innerList != null && innerList.size() > 0) {
                                for (EquationList.Model model : innerList) {
                                    Equation equation = new Equation();
                                    equation.setId(model.getEquationId());
                                    equation.setEquation(model.getEquation());
                                    equation.setDescription(model.getDescription());
                                    equation.setProcedure(model.getProcedure());
                                    equation.setFormula(model.getFormula());
                                    equation.setUnit(model.getUnit());
                                    equation.setField_type(model.getFieldType());
                                    objectList.add(equation);
                                }
                                database.equationDao().insertAll(objectList);
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(HomeActivity.this, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }


    /**
     * Saves the four section lists in the order fixed, interior, exterior, garage, one row per
     * value through saveData. The catch logs the first exception and stops, so values after a
     * failing one are not written while earlier rows stay inserted.
     */
    private void saveParameterInDatabase() {
        try {
            if (fixedList != null && fixedList.size() > 0) {
                for (Parameters.Value value : fixedList) {
                    saveData(value);
                }
            }
            if (interiorList != null && interiorList.size() > 0) {
                for (Parameters.Value value : interiorList) {
                    saveData(value);
                }
            }
            if (exteriorList != null && exteriorList.size() > 0) {
                for (Parameters.Value value : exteriorList) {
                    saveData(value);
                }
            }
            if (garageList != null && garageList.size() > 0) {
                for (Parameters.Value value : garageList) {
                    saveData(value);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Copies one server value into a Parameter entity and inserts it at once. Fields read as
     * possibly-null objects are set only when non-null, so a null leaves the entity's own default;
     * the other fields are copied as they come.
     */
    private void saveData(Parameters.Value value) {
        Parameter parameter = new Parameter();
        parameter.setUser_id(value.getUserId());
        parameter.setParam_id(value.getParamId());
        parameter.setGroup_id(value.getGroupId());
        parameter.setCategory_id(value.getCategoryId());
        parameter.setEquation_id(value.getEquationId());
        parameter.setUav(value.getUav());
        parameter.setSav(value.getSav());
        parameter.setNav(value.getNav());
        parameter.setType(value.getType());
        parameter.setKey(value.getKey());
        parameter.setName(value.getName());
        parameter.setUnit(value.getUnit());
        if (value.getField_type() != null) {
            parameter.setField_type(value.getField_type());
        }
        if (value.getIsOfferDisplayed() != null) {
            parameter.setIs_offer_displayed(value.getIsOfferDisplayed());
        }
        if (value.getIsContractorDisplayed() != null) {
            parameter.setIs_contractor_displayed(value.getIsContractorDisplayed());
        }
        parameter.setText(value.getText());
        parameter.setOffer_text(value.getOfferText());
        parameter.setOrder_by(value.getOrderBy());
        if (value.getStatus() != null) {
            parameter.setStatus(value.getStatus());
        }
        if (value.getDeletedBy() != null) {
            parameter.setDeleted_by(value.getDeletedBy());
        }
        if (value.getCreatedBy() != null) {
            parameter.setCreated_by(value.getCreatedBy());
        }
        if (value.getModifiedBy() != null) {
            parameter.setModified_by(value.getModifiedBy());
        }
        parameter.setCreated_at(value.getCreatedAt());
        parameter.setModified_at(value.getModifiedAt());
        database.parameterDao().insertAll(parameter);
    }

    /**
     * Handles NavigationView menu ids: only Home builds a fragment, and the others set a type code
     * that picks an activity or the logout alert below.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        Fragment fragment = null;
        int id = item.getItemId();
        // Type codes: 1 add property, 3 parameters, 4 profile, 5 password, 7 logout; 0 with no
        // fragment also ends in the final else.
        int type = 0;

        switch (id) {
            case R.id.navigation_item_1:
                mTitle = getString(R.string.home);
                type = 0;
                fragment = new HomeFragment(this, this,null);
                break;
            case R.id.nav_add_property:
                mTitle = getString(R.string.add_property);
                type = 1;
                break;
            case R.id.nav_parameter:
                mTitle = getString(R.string.parameter_settings);
                type = 3;
                break;
            case R.id.nav_edit_profile:
                mTitle = getString(R.string.edit_profile);
                type = 4;
                break;
            case R.id.nav_change_password:
                mTitle = getString(R.string.change_password);
                type = 5;
                break;
            case R.id.nav_logout:
                mTitle = getString(R.string.logout);
                type = 7;
                break;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mTitle);
        }

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed before navigating so it is not left open behind the new screen.
        drawer.closeDrawer(Gravity.START);

        // type 7, and any id not handled by the switch, fall through to the final else and show
        // the logout alert.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment)
                    .commitAllowingStateLoss();
        } else if (type == 1) {
            goToPropertyActivity();
        } else if (type == 3) {
            Intent intent = new Intent(this, ParameterSetting.class);
            startActivity(intent);
        } else if (type == 4) {
            Intent intent = new Intent(this, ProfileActivity.class);
            startActivity(intent);
        } else if (type == 5) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);
        } else {
            showLogOutAlert(getString(R.string.logout_message));
        }

        return true;
    }

    /**
     * Shows a coloured page labelled with its section number, passed through the arguments bundle
     * so the value survives re-creation.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        private TextView section_label;

        public PlaceholderFragment() {
        }

        /**
         * The number goes into arguments rather than a constructor parameter, since the framework
         * re-creates fragments through the no-argument constructor.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_main, container, false);
        }

        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            int section_number = getArguments().getInt(ARG_SECTION_NUMBER);
            int rainbow[] = getActivity().getResources().getIntArray(R.array.colors);
            // Section numbers are 1-based: section 1 takes colors[0]. A number below 1 or above
            // the array length throws an index error.
            view.setBackgroundColor(rainbow[section_number - 1]);
            section_label = (TextView) view.findViewById(R.id.section_label);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            int section_number = getArguments().getInt(ARG_SECTION_NUMBER);
            // Runs after onViewCreated, which has already looked up section_label, so the label
            // exists here.
            section_label.setText(String.valueOf(section_number));
        }
    }

    /**
     * On coming back to this activity, for instance from ProfileActivity, rereads the header name
     * and replaces the current fragment with a new HomeFragment whose third argument is null.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        List<Profile> profileList = database.profileDao().getAll();
        if (profileList != null && profileList.size() > 0) {
            Profile profile = profileList.get(0);
            if (profile != null) {
                tvName.setText(profile.getFirstName() + " " + profile.getLastName());
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, new HomeFragment(this, this,null)).commitAllowingStateLoss();
    }
    /**
     * Requests a new verification mail with the stored access token. The dialog is dismissed only
     * for a success code; any other code shows the server's message, and a failed HTTP status
     * shows the generic error.
     */
    private void resendMail(DialogInterface dialog) {
        showProgressDialog(this,"");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(HomeActivity.this));
        Call<GeneralMsg> call = service.resendVerification(authorization);
        call.enqueue(new retrofit.Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    GeneralMsg generalMsg = response.body();
                    if (generalMsg != null) {
                        if (generalMsg.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            Toast.makeText(HomeActivity.this, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(HomeActivity.this, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(HomeActivity.this, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }
}
