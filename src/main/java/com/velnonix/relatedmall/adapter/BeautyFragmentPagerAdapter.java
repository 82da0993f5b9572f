package com.velnonix.relatedmall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the beauty-order tabs, one fragment per order state. The tabs are the fragment's own
 * column views, so the pages have no titles.
 */
public class BeautyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public BeautyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Replaces the pages and redraws the pager.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
