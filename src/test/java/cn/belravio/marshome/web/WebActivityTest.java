/*
 * Checks the web screen. It loads the site with JavaScript on and MarsJsBridge attached, and lets
 * only http(s) URLs load. Back steps through page history first, then needs two presses to exit.
 * Lifecycle calls are forwarded to the WebView. After destroy, a bridge jump no longer reaches the
 * screen.
 */
package cn.belravio.marshome.web;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.belravio.marshome.MarsTest;
import cn.belravio.marshome.bridge.MarsBridge;
import cn.belravio.marshome.util.PushPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends MarsTest {

    @Test
    public void showsSiteWithBridgeAndOnlyWebSchemes() {
        WebView webView = webView(Robolectric.setupActivity(WebActivity.class));
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://app.example", shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("MarsJsBridge") instanceof MarsBridge);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // true means the WebView will not load the URL. The weixin scheme is blocked, and https
        // goes through.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://app.example/a"));
    }

    @Test
    public void backGoesBackInPageElseToastsThenFinishes() {
        WebActivity activity = Robolectric.setupActivity(WebActivity.class);
        ShadowWebView shadow = shadowOf(webView(activity));
        // With page history available, the back key calls goBack once and the key is reported as
        // handled.
        shadow.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());

        // The first direct onBackPressed only shows the exit hint and leaves the activity running.
        // The second one finishes it.
        activity.onBackPressed();
        assertEquals("再按一次返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesWebViewAndDestroyUnregistersReceiver() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        ShadowWebView shadow = shadowOf(webView(controller.get()));
        assertTrue(shadow.wasOnResumeCalled());
        // Destroying must pause and destroy the WebView and also unregister the receiver that a
        // jump reaches.
        controller.pause().stop().destroy();
        assertTrue(shadow.wasOnPauseCalled());
        assertTrue(shadow.wasDestroyCalled());

        // The alias stays empty after a jump, which shows that the destroyed screen left no
        // receiver behind.
        new MarsBridge().jump("u1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PushPrefs.getAlias());
    }
}
