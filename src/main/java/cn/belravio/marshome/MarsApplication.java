/*
 * Sets up process-wide services at launch: the shared application context, the push SDK with
 * vibrate-and-lights notifications, and the WeChat API object that MarsBridge later uses for
 * login. It then reads the alias and tag saved by the last login from PushPrefs, copies them into
 * UserSession and sends them to the push service again. AppContext.init has to run first, because
 * PushPrefs and the push calls below reach the context through it.
 */
package cn.belravio.marshome;

import android.app.Application;
import android.app.Notification;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.belravio.marshome.session.UserSession;
import cn.belravio.marshome.util.AppContext;
import cn.belravio.marshome.util.PushConfig;
import cn.belravio.marshome.util.PushPrefs;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashSet;
import java.util.Set;

public class MarsApplication extends Application {

    private IWXAPI wxApi;
    private static MarsApplication instance;

    public static MarsApplication getInstance() {
        return instance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        instance = this;

        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        // The defaults are OR-ed flags, so notifications vibrate and flash lights but get no
        // default sound.
        builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);

        //第三方登录
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        String alias = PushPrefs.getAlias();
        String tag = PushPrefs.getTag();
        // An empty value, which is both the PushPrefs default and what logout stores, skips
        // registration.
        if (!TextUtils.isEmpty(alias)) {
            UserSession.getInstance().setAlias(alias);
            JPushInterface.setAlias(AppContext.getApplication(),
                    PushConfig.getSequence(), alias);
        }
        if (!TextUtils.isEmpty(tag)) {
            UserSession.getInstance().setTag(tag);
            // The single saved tag is sent as a one-element set.
            Set<String> tags = new HashSet<>(1);
            tags.add(tag);
            JPushInterface.setTags(AppContext.getApplication(),
                    PushConfig.getSequence(), tags);
        }
    }
}
