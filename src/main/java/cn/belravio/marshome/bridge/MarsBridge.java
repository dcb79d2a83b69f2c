/*
 * Holds the methods the web page can call from JavaScript once WebActivity registers this object
 * as MarsJsBridge. jump and wxLogin hand off to native code: jump sends a local broadcast to
 * WebBroadcastReceiver, and wxLogin sends a WeChat authorization request. onLogin and logout keep
 * the push alias and tag the same across UserSession, PushPrefs and the push service.
 */
package cn.belravio.marshome.bridge;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.jpush.android.api.JPushInterface;
import cn.belravio.marshome.MarsApplication;
import cn.belravio.marshome.session.UserSession;
import cn.belravio.marshome.util.AppContext;
import cn.belravio.marshome.util.PushConfig;
import cn.belravio.marshome.util.PushPrefs;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashSet;
import java.util.Set;

public class MarsBridge {

    @JavascriptInterface
    public void jump(String code) {
        Log.e("js", "jump:" + code);
        LocalBroadcastManager.getInstance(AppContext.getApplication())
                .sendBroadcast(new Intent("cn.belravio.jump")
                .putExtra("jump_code", code));
    }

    @JavascriptInterface
    public void wxLogin() {
        Log.e("js", "wxLogin");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "marscheck";
        // Relies on MarsApplication.onCreate having created and registered the WeChat API.
        MarsApplication.getInstance().getWxApi().sendReq(req);
    }

    @JavascriptInterface
    public void onLogin(String alias, String tags) {
        Log.e("js", "onLogin:" + alias + "," + tags);
        UserSession.getInstance().setAlias(alias);
        UserSession.getInstance().setTag(tags);
        // Saved so that MarsApplication can register the same alias and tag at the next launch.
        PushPrefs.setAlias(alias);
        PushPrefs.setTag(tags);
        JPushInterface.setAlias(AppContext.getApplication(),
                PushConfig.getSequence(), alias);
        Set<String> set = new HashSet<>(1);
        // The tags string becomes one tag exactly as given; it is not split.
        set.add(tags);
        JPushInterface.setTags(AppContext.getApplication(),
                PushConfig.getSequence(), set);
    }

    @JavascriptInterface
    public void logout(String msg) {
        Log.e("js", "logout");
        // Empty strings match the PushPrefs defaults, so the next launch skips re-registration.
        UserSession.getInstance().setAlias("");
        UserSession.getInstance().setTag("");
        PushPrefs.setTag("");
        PushPrefs.setAlias("");
        JPushInterface.deleteAlias(AppContext.getApplication(), PushConfig.getSequence());
        JPushInterface.cleanTags(AppContext.getApplication(), PushConfig.getSequence());
    }
}
