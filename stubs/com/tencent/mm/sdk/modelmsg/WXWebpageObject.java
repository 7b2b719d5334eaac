/*
 * Stand-in for the WeChat SDK's WXWebpageObject (a web page link to share): the real SDK can't
 * be had here.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
	}
}
