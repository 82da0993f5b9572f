/*
 * Pages a ViewPager through a fixed list of fragments, taking each page's tab title from the
 * parallel title array.
 */
package com.velnonix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab pages with fixed titles: page i shows fragment i under title[i].
 */
public class MineInquiryPageAdapter extends FragmentPagerAdapter {

    private String[] title;
    private List<Fragment> fragments;

    public MineInquiryPageAdapter(FragmentManager fm, String[] title, List<Fragment> fragments) {
        super(fm);
        this.title = title;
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
        // Indexed by the same position as the fragments, so title needs at least as many entries
        // as the fragment list.
        return title[position];
    }
}
