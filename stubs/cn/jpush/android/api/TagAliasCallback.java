package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK, which no registry serves: hears whether a device alias (and tags)
 * was set; code 0 means it was.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
