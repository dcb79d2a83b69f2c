/*
 * Checks that starting the application configures push and then restores only the alias or tag
 * that PushPrefs has saved. Each later onCreate call acts as a fresh start, and the "jpush"
 * preferences show what JPushInterface received.
 */
package cn.belravio.marshome;

import android.app.Notification;

import cn.belravio.marshome.util.PushPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MarsApplicationTest extends MarsTest {

    @Test
    public void startSetsUpPushAndRestoresOnlyWhatWasSaved() {
        MarsApplication app = (MarsApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getWxApi());
        assertTrue(jpush().getBoolean("debug", false));
        // DEFAULT_VIBRATE (2) | DEFAULT_LIGHTS (4) gives 6, so the default sound is left out.
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS,
                jpush().getInt("notification_defaults", 0));
        assertFalse(jpush().contains("alias"));
        assertFalse(jpush().contains("tags"));

        // Only the alias is saved before this start, so only the alias may reach JPush.
        PushPrefs.setAlias("u7");
        app.onCreate();
        assertEquals("u7", jpush().getString("alias", null));
        assertFalse(jpush().contains("tags"));

        PushPrefs.setTag("vip");
        app.onCreate();
        assertEquals(Collections.singleton("vip"), jpush().getStringSet("tags", null));
    }
}
