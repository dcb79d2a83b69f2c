/*
 * Runs the splash screen through its permission paths. With all four permissions granted it asks
 * for nothing and opens the web screen after 2000 ms. With none granted it requests them with code
 * 255. After a grant, or a permanent denial shown by a toast, it opens the web screen after 1000
 * ms, and it does so only once. The helper moves the main looper's clock forward to pin each
 * delay.
 */
package cn.belravio.marshome;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.belravio.marshome.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends MarsTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The delay is pinned to within 100 ms. Idling for millis - 100 must start nothing, and the
     * last 100 ms must start WebActivity and finish the splash. For 2000 ms that means idling 1900
     * ms, then 100 ms.
     */
    private static Intent assertOpensWebAfter(SplashActivity splash, long millis) {
        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are dropped, so the next read sees only what the delayed task started.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 100));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void launchWithAllPermissionsShowsSiteAfterTwoSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        Intent next = assertOpensWebAfter(splash, 2000);
        // The captured intent is fed into a real WebActivity to check which URL it loads.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals("https://app.example", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void asksAndOpensWebOnceOneSecondAfterGrant() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(255, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // A new int array holds zeros, and 0 is PERMISSION_GRANTED, so every result reports a
        // grant.
        int[] granted = new int[PERMISSIONS.length];
        // The shadow grants as well, so that any later permission check agrees with the result
        // array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(255, PERMISSIONS, granted);
        // Pausing and resuming after the grant must not schedule a second open. The extra 2 s of
        // idle below proves that only one start happens.
        controller.pause().resume();
        assertOpensWebAfter(splash, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void permanentlyDeniedToastsThenOpensWeb() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // -1 is PERMISSION_DENIED for all four. Robolectric shows no rationale by default, so
        // somePermissionPermanentlyDenied reports true for them.
        splash.onRequestPermissionsResult(255, PERMISSIONS, new int[] {-1, -1, -1, -1});
        assertEquals("请前往设置页面赋予应用所有权限", ShadowToast.getTextOfLatestToast());
        assertOpensWebAfter(splash, 1000);
    }
}
