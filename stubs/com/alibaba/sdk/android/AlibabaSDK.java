/*
 * Stand-in for the Alibaba (Taobao, Baichuan/TAE) SDK's AlibabaSDK entry point: the real SDK and
 * the Taobao service can't be had here. asyncInit keeps the application and answers onSuccess at
 * once; after it, getService gives the login service.
 */
package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;

public class AlibabaSDK {
	private static Context sContext;
	private static LoginService sLoginService;

	private AlibabaSDK() {
	}

	public static synchronized void asyncInit(Context context, InitResultCallback callback) {
		if (context == null) {
			if (callback != null) {
				callback.onFailure(-1, "context is null");
			}
			return;
		}
		sContext = context.getApplicationContext();
		if (sLoginService == null) {
			sLoginService = new LoginService();
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** The service of that type, or null before asyncInit or for a type the stand-in lacks. */
	public static synchronized <T> T getService(Class<T> type) {
		return sContext != null && type == LoginService.class ? type.cast(sLoginService) : null;
	}
}
