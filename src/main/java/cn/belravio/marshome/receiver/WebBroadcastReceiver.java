/*
 * Turns the local broadcasts registered by WebActivity into actions on its web view. A login
 * result calls a page JavaScript function with the login code. A jump message stores its code as
 * the push alias, in the same three places MarsBridge.onLogin uses, and then reloads the home
 * page.
 */
package cn.belravio.marshome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.belravio.marshome.session.UserSession;
import cn.belravio.marshome.util.AppContext;
import cn.belravio.marshome.util.PushConfig;
import cn.belravio.marshome.util.PushPrefs;

import com.just.agentweb.AgentWeb;

public class WebBroadcastReceiver extends BroadcastReceiver {

    private AgentWeb agentWeb;

    public WebBroadcastReceiver(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("cn.belravio.login".equals(action)) {
            // A missing extra reads as false, so the page receives onFailed.
            boolean result = intent.getBooleanExtra("login_status", false);
            String code = intent.getStringExtra("login_code");
            if (result) {
                agentWeb.getJsAccessEntrace().quickCallJs("onSucess", code);
            } else {
                agentWeb.getJsAccessEntrace().quickCallJs("onFailed", code);
            }
        } else if ("cn.belravio.jump".equals(action)) {
            String alias = intent.getStringExtra("jump_code");
            // Only the alias changes here; the saved tag stays as it was.
            UserSession.getInstance().setAlias(alias);
            PushPrefs.setAlias(alias);
            JPushInterface.setAlias(AppContext.getApplication(),
                    PushConfig.getSequence(), alias);
            //强制跳转到首页
            agentWeb.getUrlLoader().loadUrl("https://app.example");
        }
    }
}
