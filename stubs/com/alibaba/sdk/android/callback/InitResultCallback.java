/*
 * Stand-in for the Alibaba (Taobao) SDK's InitResultCallback: the real SDK can't be had here.
 */
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {
	void onSuccess();

	void onFailure(int code, String msg);
}
