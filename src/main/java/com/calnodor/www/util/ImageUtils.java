/*
 * Loads bitmaps from files or resources and saves a bitmap as a PNG file at a path.
 */
package com.calnodor.www.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读写
 */
public class ImageUtils {

	/** 读取本地图片，失败返回null */
	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap getBitmapForResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** 把图片保存到path：先写临时文件再改名，列表同时读取时不会读到写了一半的文件 */
	public static void saveMyBitmap(Bitmap bitmap, String path) {
		File tmp = new File(path + ".tmp");
		// try-with-resources closes the stream before the rename below runs.
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			// PNG is lossless, so the quality value 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		tmp.renameTo(new File(path));
	}
}
