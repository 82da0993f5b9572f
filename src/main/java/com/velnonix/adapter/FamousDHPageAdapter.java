package com.velnonix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnonix.entity.CircleLable;

import java.util.List;

/**
 * Pages of the famous doctor and hospital lists, one per label; page i is titled with label i's
 * name, so both lists must be in the same order.
 */
public class FamousDHPageAdapter extends FragmentPagerAdapter {

    private List<CircleLable> labs;
    private List<Fragment> fragments;

    public FamousDHPageAdapter(FragmentManager fm, List<CircleLable> labs, List<Fragment> fragments) {
        super(fm);
        this.labs = labs;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labs.get(position).getLableName();
    }
}
