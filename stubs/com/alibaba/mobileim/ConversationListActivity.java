/*
 * Adds the list fragment only on first creation. The fragment shows the bound UI advice's title
 * unless that advice hides it. On each resume it rebuilds one tappable row per conversation, named
 * by the contact and opening that chat, or shows the advice's empty view when there are none.
 */
package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the kit's conversation list
 * screen, opened by {@link YWIMKit#getConversationActivityIntent}. Its fragment is the list's
 * Pointcut: it shows the title and, with no conversation, the empty view of the app's bound
 * IMConversationListUI, else a row per conversation (the contact's name) that opens its chat.
 */
public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment()).commit();
        }
    }

    public static class ConversationListFragment extends Fragment implements Pointcut {

        private YWIMKit kit;
        private View empty;
        private LinearLayout rows;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            kit = YWIMKit.of(getActivity().getIntent());
            LinearLayout page = new LinearLayout(getActivity());
            page.setOrientation(LinearLayout.VERTICAL);
            IMConversationListUI ui = (IMConversationListUI) AdviceBinder.newAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, this);
            View title = ui == null || ui.needHideTitleView(this) ? null : ui.getCustomConversationListTitle(this, getActivity(), inflater);
            if (title != null) {
                page.addView(title);
            }
            empty = ui == null ? null : ui.getCustomEmptyViewInConversationUI(getActivity());
            ScrollView scroll = new ScrollView(getActivity());
            rows = new LinearLayout(getActivity());
            rows.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(rows);
            page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            return page;
        }

        @Override
        public void onResume() {
            super.onResume();
            rows.removeAllViews();
            for (final YWConversation c : kit.getConversationService().getConversationList()) {
                TextView row = new TextView(getActivity());
                row.setText(kit.nameOf(((YWP2PConversationBody) c.getConversationBody()).getContact()));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(kit.chattingIntent(c));
                    }
                });
                rows.addView(row);
            }
            if (rows.getChildCount() == 0 && empty != null) {
                rows.addView(empty);
            }
        }
    }
}
