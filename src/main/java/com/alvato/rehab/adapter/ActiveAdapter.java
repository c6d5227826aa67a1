/*
 * Supplies a tab pager with a new ActivePlanFragment for each of positions 0 to 2, and the tab
 * count given to the constructor sets how many pages the pager asks for.
 */
package com.alvato.rehab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alvato.rehab.fragment.ActivePlanFragment;

public class ActiveAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    public ActiveAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // All three cases build the same fragment type with no arguments, so the pages differ only
        // in position.
        switch (position) {
            case 0:
                ActivePlanFragment tab1 = new ActivePlanFragment();
                return tab1;
            case 1:
                ActivePlanFragment tab2 = new ActivePlanFragment();
                return tab2;
            case 2:
                ActivePlanFragment tab3 = new ActivePlanFragment();
                return tab3;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
