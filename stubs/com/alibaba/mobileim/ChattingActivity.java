/*
 * Closes the chat screen at once when the intent names no conversation. Otherwise its fragment
 * builds a title from the bound UI advice's view, else the contact's name, and a scrolling message
 * column. It sends the operation advice's opening messages only on first creation, and on each
 * resume it relists every message and marks them seen.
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
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.login.YWLoginState;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the kit's chat screen, opened by
 * {@link YWIMKit#getChattingActivityIntent}. Its fragment is the chat's Pointcut: it shows the
 * title of the app's bound IMChattingPageUI (else the contact's name), sends what the bound
 * IMChattingPageOperateion asks for on opening, and lists the conversation's messages.
 */
public class ChattingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (YWIMKit.of(getIntent()).conversation(getIntent()) == null) {
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
        }
    }

    public static class ChattingFragment extends Fragment implements Pointcut {

        private YWIMKit.Conversation conversation;
        private LinearLayout messages;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            YWIMKit kit = YWIMKit.of(getActivity().getIntent());
            conversation = kit.conversation(getActivity().getIntent());
            LinearLayout page = new LinearLayout(getActivity());
            page.setOrientation(LinearLayout.VERTICAL);
            IMChattingPageUI ui = (IMChattingPageUI) AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);
            if (ui == null || !ui.needHideTitleView(this, conversation)) {
                View title = ui == null ? null : ui.getCustomTitleView(this, getActivity(), inflater, conversation);
                page.addView(title != null ? title : line(kit.nameOf(conversation)));
            }
            ScrollView scroll = new ScrollView(getActivity());
            messages = new LinearLayout(getActivity());
            messages.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(messages);
            page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

            IMChattingPageOperateion operation = (IMChattingPageOperateion) AdviceBinder.newAdvice(
                    PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, this);
            if (operation != null && savedInstanceState == null) {
                String text = operation.messageToSendWhenOpenChatting(this, conversation);
                if (text != null) {
                    conversation.sendMessage(YWMessageChannel.createTextMessage(text), 0, null);
                }
                YWMessage message = operation.ywMessageToSendWhenOpenChatting(this, conversation,
                        kit.getIMCore().getLoginState() == YWLoginState.success);
                if (message != null) {
                    conversation.sendMessage(message, 0, null);
                }
            }
            return page;
        }

        @Override
        public void onResume() {
            super.onResume();
            messages.removeAllViews();
            for (YWMessage message : conversation.messages) {
                messages.addView(line(message.getContent()));
            }
            conversation.seen = conversation.messages.size();
        }

        private TextView line(String text) {
            TextView line = new TextView(getActivity());
            line.setText(text);
            return line;
        }
    }
}
