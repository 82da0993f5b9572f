package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: an app's customisation of the
 * chat screen's title. These defaults mean "no customisation". The stand-in kit's chat screen
 * takes its title from here.
 */
public class IMChattingPageUI {

    public IMChattingPageUI(Pointcut pointcut) {
    }

    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }

    /** The title view to show instead of the kit's own, or null for the kit's own. */
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater,
                                   YWConversation conversation) {
        return null;
    }
}
