/*
 * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to place a home-screen shortcut with
 * the given icon and label. The shortcut starts MainActivity as a launcher entry.
 */
package com.calnodor.www.util;

import android.content.Context;
import android.content.Intent;

import com.calnodor.www.MainActivity;

/**
 * 桌面快捷方式
 */
public class ShortcutUtil {

	/** 发送安装快捷方式的广播，点击启动MainActivity；不重复创建 */
	public static void createShortCut(Context context, int iconRes, int labelRes) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, MainActivity.class);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// false asks the launcher not to add a second shortcut with the same name; whether that is
		// honored depends on the launcher.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(labelRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
	}
}
