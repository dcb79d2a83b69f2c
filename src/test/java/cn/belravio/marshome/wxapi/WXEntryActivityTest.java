/*
 * Feeds SendAuth responses to WXEntryActivity the way the WeChat app delivers them, then reads the
 * JavaScript the web screen ran. A code leads to onSucess with that code, and an error leads to
 * onFailed with the error code as a string. The web screen is opened first so there is a page to
 * call into.
 */
package cn.belravio.marshome.wxapi;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import cn.belravio.marshome.MarsTest;
import cn.belravio.marshome.web.WebActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends MarsTest {

    /** WeChat answers as it would, through the SDK's own channel; returns the JavaScript called in the page. */
    private static String answer(SendAuth.Resp resp) {
        WebView webView = webView(Robolectric.setupActivity(WebActivity.class));
        Application app = RuntimeEnvironment.getApplication();
        // These arguments feed the SDK's own send, which builds the intent. The token value marks
        // the message as coming from WeChat.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(app, args);
        // The intent that send started is replayed into WXEntryActivity. Only create runs, and the
        // activity must finish itself during it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).create().get();
        assertTrue(entry.isFinishing());
        // The result reaches the page through the main looper, so the looper is drained before
        // reading the last script.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void successCallsOnSucessWithCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        // quickCallJs quotes each argument with JSONObject.quote, which gives onSucess("c1").
        assertEquals("onSucess(\"c1\")", answer(resp));
    }

    @Test
    public void cancelCallsOnFailedWithErrorCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // ERR_USER_CANCEL is -2, so the page receives the string "-2".
        assertEquals("onFailed(\"-2\")", answer(resp));
    }
}
