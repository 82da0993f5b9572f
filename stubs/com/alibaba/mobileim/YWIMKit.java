package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.login.YWLoginState;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the chat kit of one user, made
 * by {@link YWAPI#getIMKitInstance}. The chat server can't be had here, so the kit answers as a
 * client with no server: a login fails (the callback hears onError on the main thread), there
 * are no conversations and no unread messages, and it has no chat screens of its own.
 */
public class YWIMKit {

    /** The error code a login gets: the chat server can't be reached. */
    private static final int NO_SERVER = -1;

    private final YWIMCore core;
    private final LoginService loginService = new LoginService();
    private final ConversationService conversationService = new ConversationService();
    private final ContactService contactService = new ContactService();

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

    /**
     * The kit's chat screen with a service account. The stand-in has no chat screens: null. The
     * app opens chats only after a login went through, which here none does.
     */
    public Intent getChattingActivityIntent(EServiceContact contact) {
        return null;
    }

    /** The kit's chat screen with a user; as above, null. */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return null;
    }

    /** The kit's conversation list screen; as above, null. */
    public Intent getConversationActivityIntent() {
        return null;
    }

    private class LoginService implements IYWLoginService {

        @Override
        public void login(String userId, final IWxCallback callback) {
            core.loginState = YWLoginState.fail;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(NO_SERVER, "OpenIM stand-in: no chat server here; not logged in");
                    }
                });
            }
        }

        @Override
        public void logout(final IWxCallback callback) {
            core.loginState = YWLoginState.idle;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        }
    }

    private static class ConversationService implements IYWConversationService {

        @Override
        public YWConversation getConversation(EServiceContact contact) {
            return null;
        }

        @Override
        public int getAllUnreadCount() {
            return 0;
        }

        @Override
        public List<YWConversation> getConversationList() {
            return new ArrayList<YWConversation>();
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
}
