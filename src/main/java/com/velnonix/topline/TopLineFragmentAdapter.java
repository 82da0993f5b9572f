package com.velnonix.topline;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velnonix.adapter.MineInquiryPageAdapter;

import java.util.List;

/**
 * Tab pages of the top-line list and of the reservation messages: page i shows fragment i under
 * TITLE[i].
 */
public class TopLineFragmentAdapter extends MineInquiryPageAdapter {

    public TopLineFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
