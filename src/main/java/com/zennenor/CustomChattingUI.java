/*
 * Replaces the chatting page's title bar with a pink layout. The layout has a white centered
 * contact name and a white back button that closes the host activity. The name comes first from
 * the conversation contact's show name, then from the contact service's profile lookup, and
 * finally from the raw user id. The title view is never hidden.
 */
package com.zennenor;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;

/**
 * 使用阿里百川IMKit，通过aop方式来自定义聊天界面头部的操作区域
 */
public class CustomChattingUI extends IMChattingPageUI {
    public CustomChattingUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }

    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater,
                                   YWConversation conversation) {
        // Inflated against a throwaway RelativeLayout parent without attaching, as in the
        // conversation list title.
        View relativeLayout = inflater.inflate(R.layout.zennenor_chatting_title_layout,
            new RelativeLayout(context), false);
        relativeLayout.setBackgroundColor(Color.parseColor("#f94777"));//设置头部背景颜色

        TextView tv_center = (TextView) relativeLayout.findViewById(R.id.tv_center);

        String title = "";
        // The cast needs a P2P conversation body; any other body type throws ClassCastException
        // here.
        YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();

        // Name resolution order: the contact's show name, then the profile from the contact
        // service, then the user id. Example: a contact with no show name and no cached profile is
        // titled with its user id.
        if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())){
            title = conversationBody.getContact().getShowName();
        }else {
            IYWContact wxContact = null;
            // The profile is looked up by the contact's user id and app key. A null result or an
            // empty name leaves title empty.
            wxContact = IMManager.getInstance().getIMKit().getContactService().getContactProfileInfo(conversationBody.getContact().getUserId(), conversationBody.getContact().getAppKey());
            if(wxContact != null && !TextUtils.isEmpty(wxContact.getShowName())){
                title = wxContact.getShowName();
            }
        }

        if (TextUtils.isEmpty(title)) {
            title = conversationBody.getContact().getUserId();
        }
        Logger.debug("InitAliHelper", "头部显示昵称：" + title);

        tv_center.setText(title);
        tv_center.setTextColor(Color.parseColor("#FFFFFF"));
        tv_center.setTextSize(20);

        TextView tv_left = (TextView) relativeLayout.findViewById(R.id.tv_left);
        tv_left.setTextColor(Color.parseColor("#FFFFFF"));
        tv_left.setTextSize(15);
        // Shows the back drawable at the left edge, vertically centered. A click finishes the host
        // activity.
        tv_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);
        tv_left.setGravity(Gravity.CENTER_VERTICAL);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().finish();
            }
        });

        TextView tv_right = (TextView) relativeLayout.findViewById(R.id.tv_right);
        // Both right-side views are looked up and left unchanged.
        ImageView iv_right = (ImageView) relativeLayout.findViewById(R.id.iv_right);

        return relativeLayout;
    }

}
