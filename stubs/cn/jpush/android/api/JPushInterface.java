/*
 * Stand-in for the JPush client, whose push server can't be had here. It keeps what the app hands it
 * in its own SharedPreferences "jpush" (debug, notification_defaults, alias, tags), where a run can
 * read it back, and holds the action and extra names of the broadcasts that JPush sends to the app.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_ALERT_TYPE = "cn.jpush.android.ALERT_TYPE";

    private static boolean debugMode;

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * This only records the debug flag. Unlike JPushInterface.init, no registration with the JPush
     * server happens.
     */
    public static void init(Context context) {
        edit(context).putBoolean("debug", debugMode).apply();
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        edit(builder.context).putInt("notification_defaults", builder.notificationDefaults).apply();
    }

    /**
     * The sequence is ignored and no result callback follows. JPush, by contrast, reports each
     * alias and tag operation asynchronously.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        edit(context).putString("alias", alias).apply();
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        edit(context).putStringSet("tags", tags).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        edit(context).remove("alias").apply();
    }

    public static void cleanTags(Context context, int sequence) {
        edit(context).remove("tags").apply();
    }
}
