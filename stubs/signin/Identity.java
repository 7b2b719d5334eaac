/*
 * Part of the sign-in stand-ins (Weibo, QQ, WeChat, Taobao): the identities they answer with are
 * made from this device (ANDROID_ID, else the package name), so the same user comes back on every
 * login from one device.
 */
package signin;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;

public final class Identity {
	private Identity() {
	}

	public static String device(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? context.getPackageName() : id;
	}

	/** Ten digits made from the seed. */
	public static String digits(String seed) {
		return String.valueOf(Long.parseLong(md5(seed).substring(0, 15), 16) % 9000000000L + 1000000000L);
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
