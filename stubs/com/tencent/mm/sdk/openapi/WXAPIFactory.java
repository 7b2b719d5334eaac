/*
 * Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes: the real SDK and the WeChat
 * app can't be had here. sendReq answers as WeChat would, at once: it starts the app's
 * "<package>.wxapi.WXEntryActivity" (FLAG_ACTIVITY_NEW_TASK) with the reply in the extras, and
 * handleIntent there reads it and calls onResp. A SendAuth.Req gets a SendAuth.Resp (errCode 0,
 * the request's state, a new code made from the app id, this device, the state and a count); a
 * SendMessageToWX.Req gets a SendMessageToWX.Resp (errCode 0). A request that fails its
 * checkArgs is not sent.
 */
package com.tencent.mm.sdk.openapi;

import static signin.Identity.device;
import static signin.Identity.md5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;


public class WXAPIFactory {
	private static int sCodes;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// checkSignature is ignored here; the real factory uses it to have the WeChat app's
		// signature checked.
		return new Api(context, appId);
	}

	private static final class Api implements IWXAPI {
		private final Context mContext;
		private final String mAppId;

		Api(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			// Registers nothing: true only when the id matches the one given to createWXAPI, where
			// the real call registers the app with the WeChat client.
			return !TextUtils.isEmpty(appId) && appId.equals(mAppId);
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (mContext == null || req == null || !req.checkArgs()) {
				return false;
			}
			BaseResp resp;
			if (req instanceof SendAuth.Req) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.state = ((SendAuth.Req) req).state;
				auth.code = md5("wx|" + mAppId + "|" + device(mContext) + "|" + auth.state + "|"
						+ System.currentTimeMillis() + "|" + (++sCodes));
				resp = auth;
			} else if (req instanceof SendMessageToWX.Req) {
				resp = new SendMessageToWX.Resp();
			} else {
				return false;
			}
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			resp.transaction = req.transaction;
			Bundle extras = new Bundle();
			resp.toBundle(extras);
			String pkg = mContext.getPackageName();
			Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(extras);
			mContext.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || intent.getExtras() == null) {
				return false;
			}
			Bundle extras = intent.getExtras();
			BaseResp resp;
			// Only replies of these two types get through; unlike the real handleIntent, nothing
			// ever reaches onReq.
			switch (extras.getInt("_wxapi_command_type", 0)) {
			case SendAuth.TYPE:
				resp = new SendAuth.Resp();
				break;
			case SendMessageToWX.TYPE:
				resp = new SendMessageToWX.Resp();
				break;
			default:
				return false;
			}
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}


}
