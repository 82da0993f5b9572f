/*
 * Opens IM chat screens for the current user and makes sure the IM session is logged in first.
 * Entry points read the stored UserId from the "com.velnonix.infor" preferences. With no stored
 * id, the service-chat and detail-chat paths send the user to login selection. The other paths log
 * in with the device IMEI instead. Once IM is logged in, each path registers a profile callback on
 * UserProfileHelper and then builds a chatting Intent from the IM kit held by IMManager. Every
 * login-dependent path checks the login state. If it is already success, the chat opens at once.
 * Otherwise the chat opens from the login success callback.
 */
package com.zennenor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.login.YWLoginState;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.DoctorOnline;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.CustomAccountRequest;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;

public class ChatLauncher {
    private static final String TAG = ChatLauncher.class.getName();

    /**
     * Eagerly created shared instance that getInstance hands out.
     */
    private static ChatLauncher instance = new ChatLauncher();
    public static ChatLauncher getInstance() {
        return instance;
    }

    /**
     * A non-empty stored UserId leads to a server lookup of the user's consult account and then a
     * chat. An empty one opens login selection and starts no chat.
     */
    public void startServiceChat(Context context) {
        // The empty-string default makes a missing key count the same as a logged-out user.
        String doctorId = (String) PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");
        if (!TextUtils.isEmpty(doctorId)) {
            requestKefuAndChat(context, doctorId);
        } else {
            Intent intent = new Intent(context, LoginSelectActivity.class);
            intent.putExtra("last", 5);//设置last参数，留用户登录后跳转使用
            context.startActivity(intent);
        }
    }

    /**
     * Same gate as startServiceChat, but the item JSON is carried through so it can be sent into
     * the chat once it opens.
     */
    public void startChatWithDetail(Context context, String itemJson) {
        String doctorId = (String) PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");
        if (!TextUtils.isEmpty(doctorId)) {
            requestKefuAndChatWithInfo(context, doctorId, itemJson);
        } else {
            Intent intent = new Intent(context, LoginSelectActivity.class);
            intent.putExtra("last", 5);//设置last参数，留用户登录后跳转使用
            context.startActivity(intent);
        }
    }


    /**
     * Opens a plain chat with the user id in `to`, logging in to IM first if the session is not
     * already in the success state.
     */
    public void openChatAfterLogin(Context context, String to) {
        if(IMManager.getInstance().getLoginState() == YWLoginState.success) {
            // An empty admin name makes the profile callback derive names from consult-style ids
            // rather than forcing one nickname on every contact.
            UserProfileHelper.registerProfileCallback("");
            openChatWithUserId(context, to);
        } else {
            String doctorId = (String)PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");

            if (TextUtils.isEmpty(doctorId)) {
                // Falls back to the device IMEI, so a user with no stored id can still log in to
                // IM.
                doctorId = DeviceInfo.imei;
            }
            // Final copies let the anonymous login callback capture the context and target id.
            final Context finalContext = context;
            final String userId = to;
            IMManager.getInstance().login(context, doctorId, new AliOpenIMInterface() {
                @Override
                public void onLoginSuccess() {
                    UserProfileHelper.registerProfileCallback("");
                    openChatWithUserId(finalContext, userId);
                }

                @Override
                public void onLoginFail(int errorCode, String errorDescription) {
                    // A failed login is only logged. No chat opens and the caller gets no signal.
                    Logger.debug(TAG, "the secound login fail");
                }
            });
        }
    }

    /**
     * 先登录ali，再打开与指定账号的会话
     */
    public void startChatWithUserInfo(Context context, String doctorId, String nickName) {
        // Passing nickName to registerProfileCallback makes every contact the callback fetches
        // show that nickname instead of a consult-derived name.
        if(IMManager.getInstance().getLoginState() == YWLoginState.success) {
            UserProfileHelper.registerProfileCallback(nickName);
            openChatWithAccount(context, doctorId);
        } else {
            String userId = (String)PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");

            if (TextUtils.isEmpty(userId)) {
                userId = DeviceInfo.imei;
            }
            final Context finalContext = context;
            final String finalDocotorId = doctorId;
            final String nickInfo = nickName;
            IMManager.getInstance().login(context, userId, new AliOpenIMInterface() {
                @Override
                public void onLoginSuccess() {
                    UserProfileHelper.registerProfileCallback(nickInfo);
                    openChatWithAccount(finalContext, finalDocotorId);
                }

                @Override
                public void onLoginFail(int errorCode, String errorDescription) {
                    Logger.debug(TAG, "the secound login fail");
                }
            });
        }
    }

    /**
     * Posts a CustomAccountRequest for doctorId. From the response's single DoctorOnline entry, it
     * opens a chat with that entry's consult account, logging in first if needed. When the account
     * is empty, it opens the default consult chat instead.
     */
    private void requestKefuAndChat(final Context context, final String doctorId) {
        CustomAccountRequest customAccountRequest = new CustomAccountRequest(context, doctorId);
        customAccountRequest.postRequst(new JRequestListener<DoctorOnline>() {
            @Override
            public void onRequSuccess(ReturnData<DoctorOnline> result) {
                if (null != result) {
                    // An empty data list ends the flow silently. Otherwise only the single entry
                    // is used.
                    if (result.getData().size() == 0) return;
                    DoctorOnline doctorOnline = result.getSingleData();

                    // A non-empty consult account selects that account's chat. An empty one falls
                    // to the default consult chat.
                    if (!TextUtils.isEmpty(doctorOnline.getKefu_Account())) {
                        if (IMManager.getInstance().getLoginState() == YWLoginState.success) {
                            Logger.debug(TAG, "the first login");

                            UserProfileHelper.registerProfileCallback("");
                            openChatWithAccount(context, doctorOnline.getKefu_Account());
                        } else {
                            Logger.debug(TAG, "the secound login");

                            String userId = (String)PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");

                            if (TextUtils.isEmpty(userId)) {
                                userId = DeviceInfo.imei;
                            }
                            final Context finalContext = context;
                            // Captured before login so the callback opens the account from this
                            // same response.
                            final String finalAccount = doctorOnline.getKefu_Account();
                            IMManager.getInstance().login(context, userId, new AliOpenIMInterface() {
                                @Override
                                public void onLoginSuccess() {
                                    Logger.debug(TAG, "the secound login success");

                                    UserProfileHelper.registerProfileCallback("");
                                    // Uses the account from this request's own response.
                                    openChatWithAccount(finalContext, finalAccount);
                                }

                                @Override
                                public void onLoginFail(int errorCode, String errorDescription) {
                                    Logger.debug(TAG, "the secound login fail");
                                }
                            });
                        }
                    }
                    else {
                        // 如果没有顾问，启动客服一对一
                        if (IMManager.getInstance().getLoginState() == YWLoginState.success) {
                            // The default chat opens only when IM is already logged in. This
                            // branch starts no login, so a logged-out session opens nothing.
                            UserProfileHelper.registerProfileCallback("");
                            openDefaultKefuChat(context);
                        }
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<DoctorOnline> result){
                // Only a non-null result carries a server message to toast. Failures with a null
                // result show nothing.
                if (null != result) {
                    ToastUtil.show(context, result.getMsg());
                }
            }
        });

    }

    /**
     * Follows the same steps as requestKefuAndChat, but every account chat ends in
     * openChatWithItem, so itemJson is sent after the chat opens.
     */
    private void requestKefuAndChatWithInfo(final Context context, final String doctorId, final String itemJson) {
        CustomAccountRequest customAccountRequest = new CustomAccountRequest(context, doctorId);
        customAccountRequest.postRequst(new JRequestListener<DoctorOnline>() {
            @Override
            public void onRequSuccess(ReturnData<DoctorOnline> result) {
                if (null != result) {
                    if (result.getData().size() == 0) return;
                    DoctorOnline doctorOnline = result.getSingleData();

                    if (!TextUtils.isEmpty(doctorOnline.getKefu_Account())) {
                        if (IMManager.getInstance().getLoginState() == YWLoginState.success) {
                            Logger.debug(TAG, "the first login");
                            UserProfileHelper.registerProfileCallback("");

                            // The logged-in branch passes itemJson directly. The login branch
                            // below passes its final copy.
                            openChatWithItem(context, doctorOnline.getKefu_Account(), itemJson);
                        }else {
                            Logger.debug(TAG, "the secound login");

                            String userId = (String)PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");
                            if (TextUtils.isEmpty(userId)) {
                                userId = DeviceInfo.imei;
                            }
                            final Context finalContext = context;
                            final String finalItemJson = itemJson;
                            final String finalAccount = doctorOnline.getKefu_Account();
                            IMManager.getInstance().login(context, userId, new AliOpenIMInterface() {
                                @Override
                                public void onLoginSuccess() {
                                    Logger.debug(TAG, "the secound login success");

                                    UserProfileHelper.registerProfileCallback("");
                                    // Uses the account from this request's own response, as in
                                    // requestKefuAndChat.
                                    openChatWithItem(finalContext, finalAccount, finalItemJson);
                                }

                                @Override
                                public void onLoginFail(int errorCode, String errorDescription) {
                                    Logger.debug(TAG, "the secound login fail");
                                }
                            });
                        }
                    }
                    else {
                        if (IMManager.getInstance().getLoginState() == YWLoginState.success) {
                            UserProfileHelper.registerProfileCallback("");
                            openDefaultKefuChat(context);
                        }
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<DoctorOnline> result){
                if (null != result) {
                    ToastUtil.show(context, result.getMsg());
                }
            }
        });
    }

    /**
     * Builds a service contact from the account with numeric id 0 and bypass off, then starts the
     * IM kit's chatting activity for it.
     */
    private void openChatWithAccount(Context context, String doctorId) {
        EServiceContact serviceContact = new EServiceContact(doctorId, 0);
        serviceContact.setNeedByPass(false);
        Intent intent = IMManager.getInstance().getIMKit().getChattingActivityIntent(serviceContact);
        context.startActivity(intent);
    }

    private void openDefaultKefuChat(Context context) {
        // The default chat uses a fixed contact name and a fixed numeric id with bypass on, unlike
        // the per-account chats, which use 0 and off.
        EServiceContact serviceContact = new EServiceContact("东方虹咨询", 158769713);
        serviceContact.setNeedByPass(true);
        Intent intent = IMManager.getInstance().getIMKit().getChattingActivityIntent(serviceContact);

        context.startActivity(intent);
    }

    private void openChatWithUserId(Context context, String to) {
        // Uses the user-id and app-key form of getChattingActivityIntent rather than a service
        // contact.
        Intent intent = IMManager.getInstance().getIMKit().getChattingActivityIntent(to, "YOUR_APP_KEY");
        context.startActivity(intent);
    }

    /**
     * Starts the chat for the consult account the same way openChatWithAccount does, then sends
     * the item into that conversation.
     */
    private void openChatWithItem(Context context, String doctorKefu, String itemJson) {
        EServiceContact serviceContact = new EServiceContact(doctorKefu, 0);
        serviceContact.setNeedByPass(false);
        Intent intent = IMManager.getInstance().getIMKit().getChattingActivityIntent(serviceContact);
        context.startActivity(intent);

        // With empty itemJson, only the chat opens.
        if (!TextUtils.isEmpty(itemJson)) {
            Logger.debug(TAG, "宝贝=" + itemJson);
            // The conversation is looked up with the same serviceContact after the activity start.
            // A null result skips both sends.
            YWConversation conversation = IMManager.getInstance().getIMKit().getConversationService().getConversation(serviceContact);
            if(conversation != null) {
                // The same JSON goes out twice, once as an item message and once as a custom
                // message.
                IMManager.getInstance().sendItemMessage(conversation, itemJson);
                IMManager.getInstance().sendItemCustomMessage(conversation, itemJson);
            }
        }
    }
}
