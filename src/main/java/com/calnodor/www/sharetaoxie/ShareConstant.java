/*
 * Holds the intent keys, share-target type codes and recommendation text used by the sharing code,
 * and ShareActivity passes the int codes to its share method.
 */
package com.calnodor.www.sharetaoxie;

public class ShareConstant {

	public static final String shareType = "ShareType";
	public static final String shareUrl = "ShareUrl";
	public static final String shareMsg = "ShareMsg";
	
	/**
	 * Each target has a distinct code from 0 to 6. These are not the grid positions in
	 * ShareActivity: for example, sinaWeibo is 3 here but sits at position 1 there.
	 */
	public static final int kaixin = 0;
	public static final int renren = 1;
	public static final int qqzhone = 2;
	public static final int sinaWeibo = 3;
	public static final int qqWeibo = 4;
	public static final int sms = 5;
	public static final int mms = 6;
	
	/* 推荐标志 */ 
	public static final String recommondFlag = "淘你喜欢的鞋...";
	
	/* 开心分享地址 */
	public static final String kaixinUrl = "";
	/* 人人分享地址 */
	public static final String renrenUrl = "";
	/* qzone分享地址 */
	public static final String qzoneUrl = "";
	/* 新浪分享地址 */
	public static final String sinaWeiboUrl = "";
	/* qq weibo分享地址 */
	public static final String qqWeiboUrl = "";
	
}
