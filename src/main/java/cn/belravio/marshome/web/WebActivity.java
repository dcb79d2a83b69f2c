/*
 * Hosts the web app in an AgentWeb view loaded from the home URL and exposes MarsBridge to its
 * JavaScript as MarsJsBridge. It registers a WebBroadcastReceiver for login and jump broadcasts,
 * which acts on this same AgentWeb. It forwards pause, resume, destroy and key events to AgentWeb,
 * and exits only on a second back press within two seconds.
 */
package cn.belravio.marshome.web;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.belravio.marshome.R;
import cn.belravio.marshome.bridge.MarsBridge;
import cn.belravio.marshome.receiver.WebBroadcastReceiver;
import cn.belravio.marshome.util.AppContext;
import cn.belravio.marshome.util.ThreadUtils;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

public class WebActivity extends AppCompatActivity {

    private AgentWeb agentWeb;
    private WebBroadcastReceiver loginReceiver;
    /**
     * True during the two seconds after a first back press.
     */
    private boolean backPressed;

    private void registerLoginReceiver() {
        // Must run after agentWeb is built, since the receiver keeps the reference it gets here.
        loginReceiver = new WebBroadcastReceiver(agentWeb);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.belravio.login");
        filter.addAction("cn.belravio.jump");
        LocalBroadcastManager.getInstance(AppContext.getApplication())
                .registerReceiver(loginReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        if (backPressed) {
            finish();
        } else {
            backPressed = true;
            // Clears the flag after two seconds, so a later back press starts over with the toast.
            ThreadUtils.postDelayed(() -> backPressed = false, 2000);
            Toast.makeText(this, "再按一次返回退出", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        LinearLayout layout = findViewById(R.id.web_container);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go("https://app.example");
        // The page reaches MarsBridge's methods under this name.
        agentWeb.getJsInterfaceHolder().addJavaObject("MarsJsBridge", new MarsBridge());
        registerLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
        // Null only if onCreate stopped before registering; unregistering here stops broadcasts
        // from reaching a destroyed page.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that AgentWeb consumes stop here and skip the activity's default handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }
}
