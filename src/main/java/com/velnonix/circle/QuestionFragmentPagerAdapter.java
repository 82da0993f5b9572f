package com.velnonix.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velnonix.adapter.MineInquiryPageAdapter;

import java.util.List;

/**
 * Tab pages of the circle and seeking-scheme screens: page i shows fragment i under TITLE[i].
 */
public class QuestionFragmentPagerAdapter extends MineInquiryPageAdapter {

    public QuestionFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
