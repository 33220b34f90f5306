/*
 * Stand-in for the JPush push SDK (a push service, not served). A push reaches the app as a
 * broadcast with the actions and extras below, sent to the app's receiver; the tags that the app
 * sets are kept here.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final Set<String> tags = new HashSet<>();

    /**
     * Empty here; JPush's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags.clear();
        tags.addAll(newTags);
        if (callback != null) {
            // Called at once with code 0, where JPush reports the result later, asynchronously.
            callback.gotResult(0, null, getTags());
        }
    }

    /**
     * The tags the device is registered with: pushes for these tags reach it.
     */
    public static Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public interface TagAliasCallback {
        void gotResult(int code, String alias, Set<String> tags);
    }
}
