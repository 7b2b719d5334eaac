/*
 * Receives callbacks from the WeChat SDK. The launching intent goes to IWXAPI.handleIntent, which
 * calls onReq or onResp, and the activity closes after each callback. A successful login
 * authorization stores the returned code in MainActivity.code, but only while BaseApp.isWXLoging
 * is set.
 */
package com.calnodor.www.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收微信的回复：授权登录成功时把code交给MainActivity，分享回复直接关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		// When the SDK cannot handle the intent, no callback will come, so the activity closes
		// itself here.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback intent.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			// 微信授权登录：MainActivity.onResume 用 code 换取用户信息并登录
			if (BaseApp.isWXLoging && resp.errCode == BaseResp.ErrCode.ERR_OK) {
				MainActivity.code = ((SendAuth.Resp) resp).code;
			}
			// The flag is cleared on every auth response, successful or not, so a later auth
			// response is not stored unless a new login sets the flag again.
			BaseApp.isWXLoging = false;
		}
		finish();
	}
}
