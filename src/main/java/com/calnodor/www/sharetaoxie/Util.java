/*
 * Encodes a Bitmap as PNG bytes for sharing and can recycle the source.
 */
package com.calnodor.www.sharetaoxie;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的图片转换
 */
public class Util {

	/** 图片转为PNG字节，recycle为true时回收原图 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling comes after compress, so the bytes are complete; the caller must not use bmp
		// afterwards.
		if (recycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
