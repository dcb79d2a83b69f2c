/*
 * Calls the object registered as MarsJsBridge directly, as the page would, and checks the effects
 * on UserSession, PushPrefs, the "jpush" preferences and the WebView. wxLogin is observed through
 * a proxy placed in the application's wxApi field.
 */
package cn.belravio.marshome.bridge;

import android.os.Looper;
import android.webkit.WebView;

import cn.belravio.marshome.MarsApplication;
import cn.belravio.marshome.MarsTest;
import cn.belravio.marshome.session.UserSession;
import cn.belravio.marshome.util.PushPrefs;
import cn.belravio.marshome.web.WebActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The page's calls to MarsJsBridge, on the bridge object that WebActivity hands to its WebView. */
public class MarsBridgeTest extends MarsTest {

    private WebView webView;
    private MarsBridge bridge;

    @Before
    public void openWebScreen() {
        webView = webView(Robolectric.setupActivity(WebActivity.class));
        // The bridge is taken from the WebView rather than built fresh, so it is the instance
        // wired to this activity.
        bridge = (MarsBridge) shadowOf(webView).getJavascriptInterface("MarsJsBridge");
    }

    /**
     * This reads UserSession's private fields by name, so renaming them breaks these tests.
     */
    private static Object session(String field) {
        return ReflectionHelpers.getField(UserSession.getInstance(), field);
    }

    @Test
    public void jumpSetsAliasAndReloadsSite() {
        // Loading another page first lets the final check tell a reload of the site root apart
        // from the initial load.
        webView.loadUrl("https://app.example/other");
        bridge.jump("u1");
        // jump's effects only take hold once queued main-thread work runs, so the looper is
        // drained before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u1", session("alias"));
        assertEquals("u1", PushPrefs.getAlias());
        assertEquals("u1", jpush().getString("alias", null));
        assertEquals("https://app.example", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loginKeepsAndSetsAliasAndTag() {
        bridge.onLogin("u2", "vip");
        assertEquals("vip", session("tag"));
        assertEquals("u2", PushPrefs.getAlias());
        assertEquals("vip", PushPrefs.getTag());
        assertEquals("u2", jpush().getString("alias", null));
        assertEquals(Collections.singleton("vip"), jpush().getStringSet("tags", null));
    }

    @Test
    public void logoutClearsAliasAndTag() {
        bridge.onLogin("u2", "vip");
        bridge.logout("bye");
        // After logout the alias and tag read as empty strings, not null, while the JPush keys are
        // removed entirely.
        assertEquals("", session("alias"));
        assertEquals("", PushPrefs.getAlias());
        assertEquals("", PushPrefs.getTag());
        assertFalse(jpush().contains("alias"));
        assertFalse(jpush().contains("tags"));
    }

    @Test
    public void wxLoginSendsAuthRequestThroughAppApi() {
        final IWXAPI api = MarsApplication.getInstance().getWxApi();
        final List<Object> sent = new ArrayList<>();
        // The proxy records each sendReq argument and forwards every call, with its return value,
        // to the original API, so the SDK still handles the request.
        ReflectionHelpers.setField(MarsApplication.getInstance(), "wxApi", Proxy.newProxyInstance(
                IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    return method.invoke(api, args);
                }));
        bridge.wxLogin();
        // Only the first request is inspected. It must be a SendAuth.Req with scope
        // snsapi_userinfo and state marscheck.
        SendAuth.Req req = (SendAuth.Req) sent.get(0);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("marscheck", req.state);
    }
}
