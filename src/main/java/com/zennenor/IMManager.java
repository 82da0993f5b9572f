package com.zennenor;

import android.app.Application;
import android.content.Context;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.login.YWLoginState;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddUserToOpenImRequest;
import com.velnonix.util.Logger;

/**
 * The app's one entry to the OpenIM chat kit: starts the SDK with the app's chat customisations
 * bound to it, logs a user (or the device) in,
 * holds the kit the chat screens use and sends items into a chat. Uses a single instance that is
 * created eagerly. getIMKit is null until the first login.
 */
public class IMManager {
    private static final String TAG = IMManager.class.getName();

    /** The chat service's app key; ChatLauncher opens user chats with the same one. */
    private static final String APP_KEY = "YOUR_APP_KEY";

    /** Seconds a message send may take before the kit gives up. */
    private static final int SEND_TIMEOUT = 120;

    private static IMManager instance = new IMManager();
    public static IMManager getInstance() {
        return instance;
    }

    private YWIMKit mIMKit;

    public void init(Application application) {
        YWAPI.init(application, APP_KEY);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, CustomChattingUI.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, CustomChattingOperation.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustom.class);
    }

    public void login(Context context, String userId) {
        login(context, userId, null);
    }

    /**
     * Makes the kit for userId and logs it in. The listener, when given, hears the outcome.
     */
    public void login(Context context, String userId, final AliOpenIMInterface listener) {
        mIMKit = YWAPI.getIMKitInstance(userId, APP_KEY);
        mIMKit.getLoginService().login(userId, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                Logger.debug(TAG, "IM login success");
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onError(int code, String info) {
                Logger.debug(TAG, "IM login fail:" + code + " " + info);
                if (listener != null) {
                    listener.onLoginFail(code, info);
                }
            }
        });
    }

    /**
     * idle before the first login.
     */
    public YWLoginState getLoginState() {
        if (mIMKit == null) {
            return YWLoginState.idle;
        }
        return mIMKit.getIMCore().getLoginState();
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void logout() {
        if (mIMKit != null) {
            mIMKit.getLoginService().logout(null);
        }
    }

    /**
     * Sends the item's JSON into the chat as text.
     */
    public void sendItemMessage(YWConversation conversation, String itemJson) {
        conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(itemJson), SEND_TIMEOUT, null);
    }

    /**
     * Sends the item's JSON into the chat as custom content.
     */
    public void sendItemCustomMessage(YWConversation conversation, String itemJson) {
        conversation.getMessageSender().sendMessage(YWMessageChannel.createCustomMessage(itemJson), SEND_TIMEOUT, null);
    }

    /**
     * Asks the app's server to add userId to OpenIM, coming from fromUserId (the doctor or
     * circle admin the chat is with), before a chat with them opens. The outcome is only logged.
     */
    public void bindChatUsers(Context context, String userId, final String fromUserId) {
        new AddUserToOpenImRequest(context, userId, fromUserId).postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                Logger.debug(TAG, "AddUserToOpenIM ok, from:" + fromUserId);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                Logger.debug(TAG, "AddUserToOpenIM fail, from:" + fromUserId);
            }
        });
    }
}
