package com.velnonix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.velnonix.entity.Lable;

import java.util.List;

/**
 * Label tabs of the home page and of a personal space: page i shows fragment i under the name of
 * label i.
 */
public class HomeLableFragmentAdapter extends FragmentPagerAdapter {

    private List<Lable> lables;
    private List<? extends Fragment> fragments;
    private FragmentManager fm;

    public HomeLableFragmentAdapter(FragmentManager fm, List<Lable> lables, List<? extends Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.lables = lables;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * A page whose fragment the list no longer holds (the labels were loaded again and a new
     * adapter set) is removed rather than detached, so the new fragment takes its place instead of
     * the old one coming back.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments.contains(object)) {
            super.destroyItem(container, position, object);
        } else {
            fm.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lables.get(position).getLableName();
    }
}
