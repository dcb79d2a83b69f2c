/* Stand-in for the JPush client's notification builder: it only carries the app's settings to JPushInterface. */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    final Context context;
    /**
     * JPush's builder also has notificationFlags and statusBarDrawable.
     */
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
