/*
 * Hooks the IM kit's chatting page for reply bar actions and messages sent on open. The reply bar
 * item list comes back empty for every conversation type. A click on item id 1 in a P2P chat sends
 * a fixed image URL as text, and any other id sends a location from the static fields. Both "send
 * on open" hooks return null.
 */
package com.zennenor;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的回复栏里面的扩展按钮操作
 */
public class CustomChattingOperation extends IMChattingPageOperateion {
    /**
     * Ids that onReplyBarItemClick compares against to choose the text or location message.
     */
    private static int ITEM_ID_1 = 1;
    private static int ITEM_ID_2 = 2;
    /**
     * Coordinates and address that sendGeoMessage puts into the location message.
     */
    private static double latitude;
    private static double longtitude;
    private static String msgaddr;
    public CustomChattingOperation(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage ywMessage, String url, YWConversation conversation) {
        // Returns true for every URL click, whatever the message or conversation.
        return true;
    }

    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        List<ReplyBarItem> list = new ArrayList<ReplyBarItem>();
        // The P2P branch adds nothing, so the returned list is empty for every conversation type.
        if (conversation.getConversationType() == YWConversationType.P2P) {
        }
        return list;
    }

    public static void sendTextMessage(YWConversation conversation) {
        // The message body is a fixed image URL sent as plain text, not as an image message.
        YWMessage message = YWMessageChannel.createTextMessage("http://img5.media.example/imagefiles/UserFace/2015/201506/17/2015061717533722427744.jpg@!face");
        conversation.getMessageSender().sendMessage(message, 120, null);
    }

    public static void sendGeoMessage(YWConversation conversation) {
        // Uses whatever the static latitude, longtitude and msgaddr fields hold at send time.
        YWMessage msg = YWMessageChannel.createGeoMessage(latitude,
                longtitude, msgaddr);
        conversation.getMessageSender().sendMessage(msg, 120, null);
    }

    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem replyBarItem, YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.P2P) {
            // Only P2P chats react. Item id 1 sends the text message and any other id sends the
            // location.
            if (replyBarItem.getItemId() == ITEM_ID_1) {
                sendTextMessage(conversation);
            } else {
                sendGeoMessage(conversation);
            }
        }
    }

    @Override
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        // Both branches are empty, so every conversation type gets null.
        if (conversation.getConversationType().getValue() == YWConversationType.P2P.getValue()) {
        } else if (conversation.getConversationType().getValue() == YWConversationType.SHOP.getValue()) {
        }
        return null;
    }

    @Override
    public YWMessage ywMessageToSendWhenOpenChatting(final Fragment fragment, YWConversation conversation, boolean isLogin) {
        // Logs the conversation id and reads the stored UserId, then always returns null, so no
        // message object is sent on open.
        Logger.debug("InitAliHelper", conversation.getConversationId());
        // Reads the same "com.velnonix.infor" preferences that PreferenceUtil is given below.
        SharedPreferences sp = fragment.getActivity().getSharedPreferences("com.velnonix.infor", fragment.getActivity().MODE_PRIVATE);
        String doctorId = (String) PreferenceUtil.get(fragment.getActivity(), "com.velnonix.infor", "UserId", "0");
        return null;
    }

}
