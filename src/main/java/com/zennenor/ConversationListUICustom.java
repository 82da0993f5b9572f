/*
 * Customizes the IM kit's conversation list screen. It builds a pink title bar whose text depends
 * on the stored UserType and on whether the IM core reports a login user and app key. The back
 * button closes the host activity. It enables search and pull-to-refresh. It shows a centered text
 * view when the list is empty. Conversations are split into two custom item view types, and every
 * item view is still built by the superclass.
 */
package com.zennenor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.shuo.R;

public class ConversationListUICustom extends IMConversationListUI {
    private static final String TAG = ConversationListUICustom.class.getName();

    /**
     * The count of custom item view types; getCustomItemViewType returns type_1 (0) or type_2 (1)
     * for the types it handles.
     */
    private final int typeCount = 2;
    private final int type_1 = 0;
    private final int type_2 = 1;

    /**
     * Overwritten from preferences each time the title view is built.
     */
    private String userType;

    public ConversationListUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomConversationListTitle(final Fragment fragment, Context context, LayoutInflater inflater) {
        // A throwaway RelativeLayout parent with attachToRoot false lets the XML layout params
        // resolve without attaching the view.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.zennenor_conversationlist_title_layout, new RelativeLayout(context), false);
        relativeLayout.setBackgroundColor(Color.parseColor("#f94777"));//设置头部背景颜色
        TextView title_txt = (TextView) relativeLayout.findViewById(R.id.title_txt);//标题
        IMManager.getInstance().getIMKit();

        // A stored UserType of "12" shows the consultation title. Any other value, including the
        // empty default, shows the chat title.
        userType = (String)PreferenceUtil.get(context, "com.velnonix.infor", "UserType", "");
        if(userType.equals("12")){
            title_txt.setText("问诊");
        }else{
            title_txt.setText("聊天");
        }
        title_txt.setTextColor(Color.WHITE);
        String currentLoginUserId2 = IMManager.getInstance().getIMKit().getIMCore().getLoginUserId();
        String currentAppKey2 = IMManager.getInstance().getIMKit().getIMCore().getAppKey();
        // This runs after the type-based title, so an empty login user id or app key always
        // replaces it with the not-logged-in text.
        if (TextUtils.isEmpty(currentLoginUserId2) || TextUtils.isEmpty(currentAppKey2)) {
            title_txt.setText("未登录");
        }
        TextView title_left_button = (TextView) relativeLayout.findViewById(R.id.left_button);

        title_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the activity hosting the list fragment.
                fragment.getActivity().finish();
            }
        });

        return relativeLayout;
    }

    @Override
    public void setCustomTitleProgressBar(Fragment fragment, View titleView, boolean isLoading) {
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    @Override
    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return true;
    }

    @Override
    public int getTribeConversationHead(Fragment fragment, YWConversation conversation) {
        // Every group conversation gets the same default drawable as its avatar.
        return R.drawable.aliwx_tribe_head_default;
    }

    @Override
    public String getCustomTopConversationColor() {
        return "#e1f5fe";
    }

    @Override
    public boolean enableSearchConversations(Fragment fragment) {
        return true;
    }

    @Override
    public View getCustomView(Context context, YWConversation conversation, View convertView, ViewGroup parent) {
        // Returns convertView unchanged and builds no view of its own.
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
        super.onActivityCreated(savedInstanceState, fragment);
    }

    @Override
    public void onResume(final Fragment fragment) {
        super.onResume(fragment);
    }

    @Override
    public void onDestroy(Fragment fragment) {
        super.onDestroy(fragment);
    }

    @Override
    public View getCustomEmptyViewInConversationUI(Context ctx) {
            // The empty view is plain text, centered at 18sp.
            TextView emptyView = new TextView(ctx);

            emptyView.setText("还没有会话哦，快去找人聊聊吧!");
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextSize(18);
            return emptyView;
    }
    @Override
    public int getCustomBackgroundResId() {
            // Returns 0 rather than a drawable resource id.
            return 0;
    }

    @Override
    public int getCustomItemViewTypeCount() {
        return typeCount;
    }

    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        int type = 0;
        // Custom conversations map to 0 and group conversations to 1. Any other type gets the
        // superclass's value; a P2P conversation, for example, falls through to super.
        if (conversation.getConversationType() == YWConversationType.Custom) {
            type = type_1;
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {//会话类型
            type = type_2;
        } else {
            type = super.getCustomItemViewType(conversation);
        }
        return type;
    }


    @Override
    public View getCustomItemView(Fragment fragment, YWConversation conversation,
                                  View convertView, int theme, YWContactHeadLoadHelper mHeadLoadHelper,
                                  ViewGroup parent) {
        // Both custom types are still rendered by the superclass, with all arguments passed
        // through unchanged.
        return super.getCustomItemView(fragment, conversation, convertView, theme, mHeadLoadHelper, parent);
    }
}
