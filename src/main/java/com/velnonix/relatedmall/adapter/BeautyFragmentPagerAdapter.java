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

    private long baseId;

    public BeautyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Replaces the pages and redraws the pager.
     */
    public void setFragments(List<Fragment> fragments) {
        baseId += getCount();
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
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
