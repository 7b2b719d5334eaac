/*
 * Stand-in for the Alibaba (Taobao) SDK's User (the signed-in Taobao user): the real SDK can't be
 * had here.
 */
package com.alibaba.sdk.android.session.model;

public class User {
	public String avatarUrl;
	public String nick;
}
