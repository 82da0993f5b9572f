package com.alibaba.mobileim.contact;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: contact profiles, from the
 * app's own profile callback.
 */
public interface IYWContactService {

    void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback);

    /** The profile of a user, or null when none is known. */
    IYWContact getContactProfileInfo(String userId, String appKey);
}
