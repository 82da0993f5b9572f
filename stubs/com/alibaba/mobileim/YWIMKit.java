package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWMessageSender;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.login.YWLoginState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the chat kit of one user, made
 * by {@link YWAPI#getIMKitInstance}. The chat server can't be had here, so nothing leaves the
 * device: a login logs the user in on the device (callbacks are heard on the main thread), the
 * conversations and the messages sent into them are kept in memory, and the kit's chat and
 * conversation list screens ({@link ChattingActivity}, {@link ConversationListActivity}) show them.
 */
public class YWIMKit {

    private static final String USER = "ywUserId";
    private static final String APP_KEY = "ywAppKey";
    private static final String CONVERSATION = "ywConversationId";

    /** The error code of a login without a user id. */
    private static final int NO_USER = -1;

    private final YWIMCore core;
    private final LoginService loginService = new LoginService();
    private final ConversationService conversationService = new ConversationService();
    private final ContactService contactService = new ContactService();
    /** The conversations, by the other party's id, in the order they began. */
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();

    YWIMKit(String userId, String appKey) {
        this.core = new YWIMCore(userId, appKey);
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    /** The kit's chat screen with a service account; the conversation begins if it has not. */
    public Intent getChattingActivityIntent(EServiceContact contact) {
        return getChattingActivityIntent(contact.getUserId(), core.appKey);
    }

    /** The kit's chat screen with a user; the conversation begins if it has not. */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        if (!conversations.containsKey(userId)) {
            conversations.put(userId, new Conversation(userId, appKey));
        }
        return chattingIntent(conversations.get(userId));
    }

    /** The kit's conversation list screen. */
    public Intent getConversationActivityIntent() {
        return new Intent(YWAPI.application, ConversationListActivity.class)
                .putExtra(USER, core.userId).putExtra(APP_KEY, core.appKey);
    }

    Intent chattingIntent(YWConversation conversation) {
        return new Intent(YWAPI.application, ChattingActivity.class).putExtra(USER, core.userId)
                .putExtra(APP_KEY, core.appKey).putExtra(CONVERSATION, conversation.getConversationId());
    }

    /** The kit a screen of it was opened for. */
    static YWIMKit of(Intent intent) {
        return YWAPI.getIMKitInstance(intent.getStringExtra(USER), intent.getStringExtra(APP_KEY));
    }

    /** The conversation a chat screen was opened for, or null. */
    Conversation conversation(Intent intent) {
        return conversations.get(intent.getStringExtra(CONVERSATION));
    }

    /** The name the screens show for a contact: the app's profile of it, else its id. */
    String nameOf(IYWContact contact) {
        IYWContact profile = contactService.getContactProfileInfo(contact.getUserId(), contact.getAppKey());
        return profile != null && !TextUtils.isEmpty(profile.getShowName()) ? profile.getShowName() : contact.getUserId();
    }

    private static void answer(final IWxCallback callback, final int error, final String info) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (error == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onError(error, info);
                    }
                }
            });
        }
    }

    private class LoginService implements IYWLoginService {

        /** The kit's own user is logged in on the device; there is no server to ask. */
        @Override
        public void login(String userId, IWxCallback callback) {
            core.loginState = TextUtils.isEmpty(core.userId) ? YWLoginState.fail : YWLoginState.success;
            answer(callback, core.loginState == YWLoginState.success ? 0 : NO_USER, "OpenIM stand-in: no user id");
        }

        @Override
        public void logout(IWxCallback callback) {
            core.loginState = YWLoginState.idle;
            answer(callback, 0, null);
        }
    }

    private class ConversationService implements IYWConversationService {

        @Override
        public YWConversation getConversation(EServiceContact contact) {
            return conversations.get(contact.getUserId());
        }

        @Override
        public int getAllUnreadCount() {
            int unread = 0;
            for (Conversation c : conversations.values()) {
                unread += c.messages.size() - c.seen;
            }
            return unread;
        }

        @Override
        public List<YWConversation> getConversationList() {
            return new ArrayList<YWConversation>(conversations.values());
        }
    }

    /** Profiles come only from the app's own callback; there is no server to ask. */
    private static class ContactService implements IYWContactService {

        private IYWCrossContactProfileCallback callback;

        @Override
        public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
            this.callback = callback;
        }

        @Override
        public IYWContact getContactProfileInfo(String userId, String appKey) {
            return callback != null ? callback.onFetchContactInfo(userId, appKey) : null;
        }
    }

    /**
     * A one-to-one conversation on the device, which is its own body, sender and other party (of
     * whom the kit knows only the id: names come from the app's profile callback).
     */
    static class Conversation extends YWConversation implements YWP2PConversationBody, IYWMessageSender, IYWContact {

        private final String userId;
        private final String appKey;
        final List<YWMessage> messages = new ArrayList<YWMessage>();
        /** How many of the messages the user has seen: the chat screen's, and the user's own. */
        int seen;

        Conversation(String userId, String appKey) {
            this.userId = userId;
            this.appKey = appKey;
        }

        @Override
        public String getConversationId() {
            return userId;
        }

        @Override
        public YWConversationType getConversationType() {
            return YWConversationType.P2P;
        }

        @Override
        public YWConversationBody getConversationBody() {
            return this;
        }

        @Override
        public IYWMessageSender getMessageSender() {
            return this;
        }

        @Override
        public IYWContact getContact() {
            return this;
        }

        /** Kept on the device: no server to send to. */
        @Override
        public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
            messages.add(message);
            seen = messages.size();
            answer(callback, 0, null);
        }

        @Override
        public String getAppKey() {
            return appKey;
        }

        @Override
        public String getAvatarPath() {
            return null;
        }

        @Override
        public String getShowName() {
            return null;
        }

        @Override
        public String getUserId() {
            return userId;
        }
    }
}
