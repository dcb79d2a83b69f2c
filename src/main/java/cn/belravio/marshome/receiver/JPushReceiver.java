/*
 * Reacts to push SDK broadcasts. A received notification whose alert type is "1" plays the bundled
 * message sound, and a tapped notification opens WebActivity from the application context. Other
 * actions are ignored.
 */
package cn.belravio.marshome.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.belravio.marshome.sound.SoundPlayer;
import cn.belravio.marshome.util.AppContext;
import cn.belravio.marshome.web.WebActivity;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String alert = extras.getString(JPushInterface.EXTRA_ALERT);
            // The alert type arrives as a string, so it is compared with the text "1", not with a
            // number.
            String bellType = extras.getString(JPushInterface.EXTRA_ALERT_TYPE);
            Log.d("JPush", "收到了通知" + ":" + alert+"响铃类型:"+bellType);
            // Each such notification builds a fresh SoundPlayer, which loads the sound and plays
            // it when loading finishes.
            if("1".equals(bellType)){
                new SoundPlayer().load();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "用户点击打开了通知");
            Application application = AppContext.getApplication();
            // started from the application context, so a new task is required
            application.startActivity(new Intent(application,WebActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
