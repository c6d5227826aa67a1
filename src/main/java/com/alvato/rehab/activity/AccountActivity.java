/*
 * Shows the account screen: inflates the account layout with no parent, inserts it as the first
 * child of the drawer inherited from NavActivity1, and titles the toolbar.
 */
package com.alvato.rehab.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alvato.rehab.R;

public class AccountActivity extends NavActivity1 {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater lf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = lf.inflate(R.layout.account, null, false);
        drawer.addView(contentView, 0);
        setToolBar("Account Information");

    }
}
