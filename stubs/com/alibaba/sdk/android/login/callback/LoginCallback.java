/*
 * Stand-in for the Alibaba (Taobao) SDK's LoginCallback: the real SDK can't be had here.
 */
package com.alibaba.sdk.android.login.callback;

import com.alibaba.sdk.android.session.model.Session;

public interface LoginCallback {
	void onSuccess(Session session);

	void onFailure(int code, String msg);
}
