/*
 * Stand-in for the WeChat SDK's SendMessageToWX (share a message to a chat or the timeline, and
 * its reply): the real SDK can't be had here.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
	public static final int TYPE = 2;

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 a chat, 1 the timeline. */
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public boolean checkArgs() {
			// Scene 2, which the real SDK names WXSceneFavorite, fails this check here.
			return message != null && message.checkArgs() && (scene == 0 || scene == 1);
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return TYPE;
		}
	}
}
