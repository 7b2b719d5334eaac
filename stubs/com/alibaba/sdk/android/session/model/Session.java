/*
 * Stand-in for the Alibaba (Taobao) SDK's Session (a Taobao login): the real SDK can't be had
 * here.
 */
package com.alibaba.sdk.android.session.model;

public class Session {
	private final String mUserId;
	private final User mUser;

	public Session(String userId, User user) {
		mUserId = userId;
		mUser = user;
	}

	public String getUserId() {
		return mUserId;
	}

	public User getUser() {
		return mUser;
	}
}
