/*
 * Stand-in for the Alibaba (Taobao) SDK's CallbackContext (hands the result of the SDK's own
 * login screen back to the SDK): the real SDK can't be had here. The stand-in's showLogin
 * answers at once and opens no screen, so no result is ever pending for it.
 */
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {
	private CallbackContext() {
	}

	/** Returns whether the result belonged to the SDK: never, see above. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
