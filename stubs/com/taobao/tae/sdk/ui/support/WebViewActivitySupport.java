/*
 * Stand-in for the Taobao (TAE) SDK's WebViewActivitySupport (the cookies of the Taobao login,
 * for the app's web views): the real SDK can't be had here. getCookies gives, for the current
 * login of the LoginService stand-in, its cookies by URL; none when nobody is logged in.
 */
package com.taobao.tae.sdk.ui.support;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.session.model.Session;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivitySupport {
	private static final WebViewActivitySupport INSTANCE = new WebViewActivitySupport();

	private WebViewActivitySupport() {
	}

	public static WebViewActivitySupport getInstance() {
		return INSTANCE;
	}

	public Map<String, String[]> getCookies() {
		Map<String, String[]> cookies = new HashMap<String, String[]>();
		LoginService service = AlibabaSDK.getService(LoginService.class);
		Session session = service == null ? null : service.getSession();
		if (session != null) {
			cookies.put("https://login.taobao.com", new String[] {
					"unb=" + session.getUserId() + "; domain=.taobao.com; path=/",
					"_l_g_=1; domain=.taobao.com; path=/" });
		}
		return cookies;
	}
}
