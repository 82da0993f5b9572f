package com.velnonix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a screen whose tabs are its own views: one page per fragment, in list order, with no
 * page titles.
 */
public class CircleViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public CircleViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
