package com.alibaba.mobileim.contact;

import android.content.Intent;

import com.alibaba.mobileim.lib.model.contact.Contact;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the app's own source of
 * profiles for contacts of other apps.
 */
public interface IYWCrossContactProfileCallback {

    /** The screen that shows a contact's profile, or null for the kit's own. */
    Intent onShowProfileActivity(String userId, String appKey);

    void updateContactInfo(Contact contact);

    /** The profile of a contact, or null when the app has none. */
    IYWContact onFetchContactInfo(String userId, String appKey);
}
