/*
 * Supplies display names for IM contacts by installing a cross-contact profile callback on the IM
 * kit's contact service. With a non-empty admin name, every fetched contact shows that name. With
 * an empty one, ids that start with the consult prefix and a colon get a name derived from the id.
 * One fixed "edit" form maps to a fixed label, and any other id gets no contact. Returned contacts
 * are small UserInfo objects with no avatar path.
 */
package com.zennenor;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.velnonix.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class UserProfileHelper {

    private static final String TAG = UserProfileHelper.class.getSimpleName();

    private static Map<String,IYWContact> contactCache = new HashMap<>();
    /**
     * Gate flag. When false, registerProfileCallback returns without touching the IM kit.
     */
    private static boolean enabled = true;


    /**
     * Each call installs a new callback that captures adminName, so the most recent call decides
     * how names resolve.
     */
    public static void registerProfileCallback(final String adminName) {
        if(!enabled) {
            return;
        }
        YWIMKit mIMKit = IMManager.getInstance().getIMKit();

        // With no IM kit yet, nothing is registered.
        if(mIMKit != null) {
            mIMKit.getContactService().setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
                @Override
                public Intent onShowProfileActivity(String s, String s1) {
                    // Returns null for every profile-screen request and leaves contact updates
                    // empty.
                    return null;
                }

                @Override
                public void updateContactInfo(Contact contact) {
                }

                @Override
                public IYWContact onFetchContactInfo(String userId, String appKey) {
                    IYWContact contact = null;

                    // An empty adminName switches to id-based naming. Ids that fail every prefix
                    // check return null.
                    if(TextUtils.isEmpty(adminName)) {
                        if(isConsultContact(userId)) {
                            // The edit form is tested first because it also matches the shorter
                            // prefix below. Such ids always show the fixed label.
                            if(userId.startsWith("东方虹咨询:编辑")) {
                                Logger.debug(TAG, "编辑:" + userId + "--" + userId.substring(6));
                                contact = new UserInfo("圈主", null, userId, appKey);
                            }else if(userId.startsWith("东方虹咨询:")) {
                                Logger.debug(TAG, "咨询:" + userId + "--" + userId.substring(6));
                                // The prefix is five characters plus a colon, six in all, so
                                // substring(6) strips both. Example: prefix + ":" + "Amy" gives
                                // the name "Amy".
                                contact = new UserInfo(userId.substring(6), null,
                                        userId, appKey);
                            }
                        }

                    } else {
                        Logger.debug(TAG, "admin:" + adminName);
                        // Any non-empty adminName names every contact the same, whatever its id.
                        contact = new UserInfo(adminName, null,
                                userId, appKey);
                    }

                    return contact;
                }
            });
        }
    }

    private static boolean isConsultContact(String userId) {
        if(TextUtils.isEmpty(userId)) {
            return false;
        }
        // The check has no colon, so an id with the prefix but no colon passes here and then
        // matches neither branch, giving a null contact.
        return userId.startsWith("东方虹咨询");
    }

    /**
     * Minimal IYWContact holding a nickname, avatar path, user id and app key.
     */
    private static class UserInfo implements IYWContact {

        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppKey;
        private int mLocalResId;

        public UserInfo(String nick, String avatarPath, String userId, String appKey) {
            mUserNick = nick;
            mAvatarPath = avatarPath;
            mUserId = userId;
            mAppKey = appKey;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getAvatarPath() {
            // mLocalResId is never assigned in this class, so it stays 0 and the avatar path, null
            // as built above, is returned.
            return mLocalResId != 0 ? ("" + mLocalResId) : mAvatarPath;
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            // Lists every field, including mLocalResId, in field=value form.
            StringBuilder builder = new StringBuilder();
            builder.append("UserInfo{");
            builder.append("mUserNick='").append(mUserNick).append('\'');
            builder.append(", mAvatarPath='").append(mAvatarPath).append('\'');
            builder.append(", mUserId='").append(mUserId).append('\'');
            builder.append(", mAppKey='").append(mAppKey).append('\'');
            builder.append(", mLocalResId=").append(mLocalResId);
            builder.append('}');
            return builder.toString();
        }
    }
}
