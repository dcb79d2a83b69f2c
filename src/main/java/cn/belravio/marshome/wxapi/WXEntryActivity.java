/*
 * Handles WeChat SDK callbacks in a short-lived activity. onCreate passes the launching intent to
 * the app-wide IWXAPI with itself as handler, and the SDK then calls onReq or onResp. onResp sends
 * the outcome as a "cn.belravio.login" local broadcast and closes the activity.
 */
package cn.belravio.marshome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.belravio.marshome.MarsApplication;
import cn.belravio.marshome.util.AppContext;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = MarsApplication.getInstance().getWxApi();
		// The SDK calls back into onReq or onResp from here.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	// Forwards the WeChat login result to the app via a local broadcast
	@Override
	public void onResp(BaseResp resp) {
		LocalBroadcastManager manager= LocalBroadcastManager.getInstance(AppContext.getApplication());
		 Intent intent = new Intent("cn.belravio.login");
		String code="";
		// On success the response is cast to SendAuth.Resp for its code; on failure login_code
		// carries the error number as text, so errCode -4 becomes "-4".
		if(resp.errCode==BaseResp.ErrCode.ERR_OK){
			SendAuth.Resp rsp = (SendAuth.Resp) resp;
			code=rsp.code;
			intent.putExtra("login_status", true);
		}else{
			intent.putExtra("login_status", false);
			code=String.valueOf(resp.errCode);
		}
		intent.putExtra("login_code", code);
		manager.sendBroadcast(intent);
		// Runs on both branches, so the activity always closes after broadcasting.
		this.finish();
	}

}
