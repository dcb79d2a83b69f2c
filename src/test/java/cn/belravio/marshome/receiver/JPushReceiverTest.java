/*
 * Delivers JPush's broadcasts to the app and checks the receiver. A received notification with
 * alert type "1" loads the msg sound and plays it only once loading completes. Type "2" creates no
 * sound pool. An opened notification starts the web screen in a new task. A SoundPool shadow
 * catches the pool the receiver builds.
 */
package cn.belravio.marshome.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import cn.belravio.marshome.MarsTest;
import cn.belravio.marshome.R;
import cn.belravio.marshome.web.WebActivity;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = JPushReceiverTest.LastSoundPool.class)
public class JPushReceiverTest extends MarsTest {

    /** Keeps the sound pool that a sound was last loaded into. */
    @Implements(SoundPool.class)
    public static class LastSoundPool extends ShadowSoundPool {
        /**
         * This is static because the receiver creates the pool internally. Tests reset it to null
         * first, since it outlives a test.
         */
        static LastSoundPool last;

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            // The pool is recorded so that the test can later fire the load-complete callback on
            // this same pool.
            last = this;
            return super.load(context, resId, priority);
        }
    }

    /** Sends the broadcast as JPush does: to this app, with the alert and its type. */
    private static void notify(String action, String alertType) {
        Application app = RuntimeEnvironment.getApplication();
        // Addressing the broadcast to the app's package, with the package name as its category,
        // matches how JPush targets its receivers.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "hello").putExtra(JPushInterface.EXTRA_ALERT_TYPE, alertType));
        // sendBroadcast only queues delivery, and idling runs onReceive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertTypeOnePlaysMsgOnceLoaded() {
        LastSoundPool.last = null;
        notify(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "2");
        assertNull(LastSoundPool.last);
        notify(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "1");
        // Before the load callback fires, nothing may have been played.
        assertFalse(LastSoundPool.last.wasResourcePlayed(R.raw.msg));
        // This fires the pool's load-complete listener with success, after which msg must have
        // been played.
        LastSoundPool.last.notifyResourceLoaded(R.raw.msg, true);
        assertTrue(LastSoundPool.last.wasResourcePlayed(R.raw.msg));
    }

    @Test
    public void openedStartsWebInNewTask() {
        notify(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required because the start comes from a receiver's context, not from an
        // Activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
