/*
 * Stand-in for the Alibaba (Taobao) SDK's LogoutCallback: the real SDK can't be had here.
 */
package com.alibaba.sdk.android.login.callback;

public interface LogoutCallback {
	void onSuccess();

	void onFailure(int code, String msg);
}
