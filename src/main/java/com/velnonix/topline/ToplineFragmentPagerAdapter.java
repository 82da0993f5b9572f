package com.velnonix.topline;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velnonix.adapter.HomeLableFragmentAdapter;
import com.velnonix.entity.Lable;

import java.util.List;

/**
 * Label tabs of a top-line personal page: page i shows fragment i under the name of label i.
 */
public class ToplineFragmentPagerAdapter extends HomeLableFragmentAdapter {

    public ToplineFragmentPagerAdapter(FragmentManager fm, List<Lable> lables, List<Fragment> fragments) {
        super(fm, lables, fragments);
    }
}
