/*
 * Shows a network image in an ImageView through the shared ImageLoader, using one set of options
 * built on first use.
 */
package com.calnodor.www.util;

import android.widget.ImageView;

import com.calnodor.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片显示，ImageLoader在BaseApp.initImageLoader中初始化
 */
public class UILUtils {
	private static DisplayImageOptions options;

	public static void displayImage(String url, ImageView imageView) {
		if (options == null) {
			// One placeholder drawable covers loading, an empty URL and failure; images are cached
			// in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading_logo)
					.showImageForEmptyUri(R.drawable.loading_logo)
					.showImageOnFail(R.drawable.loading_logo)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
