package com.alvato.rehab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.preferences.PrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Screen with a navigation drawer. Subclasses add their content to drawer at index 0 (the
 * DrawerLayout's content slot, before the NavigationView) and then call setToolBar, which
 * attaches the drawer toggle to the toolbar of that content.
 */
public class NavActivity1 extends PropertyActivity implements NavigationView.OnNavigationItemSelectedListener {

    protected DrawerLayout drawer;
    protected NavigationView navigationView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.NONE);
        setContentView(R.layout.nav_drawer1);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void setToolBar(String toolbarname) {
        super.setToolBar(toolbarname);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawer(Gravity.START);
        switch (item.getItemId()) {
            case R.id.navigation_item_1:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.nav_add_property:
                goToPropertyActivity();
                break;
            case R.id.nav_parameter:
                // Assistants need VA_Full or VA_Read, as in the home drawer
                if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                    Set<String> assistantRoles = PrefHelper.getAssistantRoles();
                    List<String> list = new ArrayList<>(assistantRoles);
                    if (list.contains("VA_Full") || list.contains("VA_Read")) {
                        startActivity(new Intent(this, ParameterSetting.class));
                    } else {
                        Toast.makeText(this, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(this, ParameterSetting.class));
                }
                break;
            case R.id.nav_edit_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.nav_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.nav_logout:
                showLogOutAlert(getString(R.string.logout_message));
                break;
            default:
                break;
        }
        return true;
    }
}
