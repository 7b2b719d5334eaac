/*
 * Stand-in for the WeChat SDK's BaseReq (a request sent to WeChat): the real SDK can't be had
 * here.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** Set by the caller to tell its requests apart; the reply carries it back. */
	public String transaction;

	public abstract int getType();

	public abstract boolean checkArgs();
}
