/*
 * The base class that every Robolectric test here extends. After each test it resets three static
 * singletons. It also offers two helpers: one reads what the app handed to JPushInterface, and one
 * digs the WebView out of the web screen's layout.
 */
package cn.belravio.marshome;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.belravio.marshome.util.AppContext;
import cn.belravio.marshome.util.PushPrefs;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Base of the tests: the app's static state outlives one Robolectric test, so it is cleared after each. */
@RunWith(RobolectricTestRunner.class)
public abstract class MarsTest {

    @After
    public void clearStaticState() {
        // Nulling these makes the next test build fresh instances. Otherwise it would reuse the
        // last test's Application and preferences, and a LocalBroadcastManager still holding
        // receivers registered by an old activity.
        ReflectionHelpers.setStaticField(AppContext.class, "application", null);
        ReflectionHelpers.setStaticField(PushPrefs.class, "preferences", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** What the app handed to the JPush stand-in. */
    protected static SharedPreferences jpush() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0);
    }

    protected static WebView webView(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.web_container);
        // This relies on the layout AgentWeb builds: its frame is web_container's first child, and
        // the WebView is the frame's first child, added before any progress bar.
        return (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }
}
