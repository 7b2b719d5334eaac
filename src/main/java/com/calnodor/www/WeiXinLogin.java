/*
 * Builds the WeChat OAuth2 token-exchange URL from an authorization code. The secret is masked in
 * the log, and both secret and code are masked in the toast. The BaseHandler callbacks are left
 * empty.
 */
package com.calnodor.www;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.calnodor.www.handler.BaseHandler;

public class WeiXinLogin extends BaseHandler{
	
	private String accessToken;

	private String refresh_openId;

	private Context context;

	public static ProgressDialog dialog;
	
	public static String url;
	// 用授权 code 拼出获取 access_token 的地址并提示
	public void getWeiXinInfo(String authentication_token) {
				Log.d("devlog","getWeiXinOpenId------------------------");
				String getWeiXinOpenIdUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+authentication_token+"&grant_type=authorization_code";
				Log.e("url", getWeiXinOpenIdUrl.replaceAll("secret=[^&]*", "secret=***") + "");
				// No request is sent here; the URL is only logged and shown.
				BaseApp.showToast(getWeiXinOpenIdUrl.replaceAll("(secret|code)=[^&]*", "$1=***"));
	}
	
	@Override
	public void onReturnConvertView() {
		
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onInitInflater() {
		
	}

	@Override
	public void bringView() {
		
	}
}
