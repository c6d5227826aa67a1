/*
 * Supplies tab pages to a ViewPager: each of the first three positions gets a fresh TrialFragment,
 * and the page count is the number passed to the constructor.
 */
package com.alvato.rehab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alvato.rehab.fragment.TrialFragment;

public class MembershipAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed at construction; nothing here changes it later.
     */
    int mNumOfTabs;

    public MembershipAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions 0, 1 and 2 give identical new fragments, and any other position returns null.
        switch (position) {
            case 0:
                TrialFragment tab1 = new TrialFragment();
                return tab1;
            case 1:
                TrialFragment tab2 = new TrialFragment();
                return tab2;
            case 2:
                TrialFragment tab3 = new TrialFragment();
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
