package com.velnonix.topline;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnonix.entity.Lable;

import java.util.List;

/**
 * Label tabs of a top-line personal page: page i shows fragment i under the name of label i.
 */
public class ToplineFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Lable> lables;
    private List<Fragment> fragments;

    public ToplineFragmentPagerAdapter(FragmentManager fm, List<Lable> lables, List<Fragment> fragments) {
        super(fm);
        this.lables = lables;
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
        return lables.get(position).getLableName();
    }
}
