/*
 * Fetches remote images and files over HTTP and caches them on disk.
 * downloadAndRoundedCornerBitmap builds a cache path from the URL's hash code and skips all work
 * when that file exists. Otherwise it calls downloadImage and passes the Bitmap to
 * ImageUtils.saveMyBitmap. downloadImage and downloadObj both first send the request through the
 * default proxy when BaseApp.checkNet() returns 1, then make a plain URLConnection request. Errors
 * are never thrown; callers see only null or false.
 */
package com.calnodor.www.webservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.util.Log;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class WebImageService {
	
	/**
	 * Returns true when the image is already cached or was just saved, and false for a null url or
	 * a failed download. Two URLs with equal hash codes share one cache file.
	 */
	public static boolean downloadAndRoundedCornerBitmap(String url) {
		boolean isRight = false;
		if (url != null) {
			String filePath = Consts.THUMB_DIR + Consts.TOKEN
					+ BaseApp.mCachVersion + url.hashCode(); 
			File ff = new File(filePath);
			if (ff.exists()) {
				isRight = true;
			} else {
				Bitmap bmp = downloadImage(url);
				if (bmp != null) {
					ImageUtils.saveMyBitmap(bmp, filePath);
					if (Consts.DEBUG) {
						Log.i("图片加载成功", url);
					}
					if (null != bmp) {
						// The Bitmap is recycled once written, so only the success flag leaves
						// this method.
						bmp.recycle();
					}
					isRight = true;
				} else {
					if (Consts.DEBUG) {
						Log.i("图片加载失败", url);
					}
				}
			}
		}
		return isRight;
	}

	/**
	 * Returns the decoded Bitmap, or null when the stream fails or decoding gives nothing. imgUrl
	 * must not be null, since trim() runs first.
	 */
	public static Bitmap downloadImage(String imgUrl) {
		URL imgURL;
		InputStream input;
		Bitmap bitmap = null;
		imgUrl = imgUrl.trim();
		if (BaseApp.checkNet() == 1) {
			// 取出网址
			int istart = 7;
			imgUrl = imgUrl.substring(istart);
			String host = imgUrl.substring(0, imgUrl.indexOf("/"));
			imgUrl = imgUrl.substring(imgUrl.indexOf("/"));
			// 取得代理的地址
			String proxyHost = Proxy.getDefaultHost();
			// 代理端口
			int proxyPort = 80;
			imgUrl = "http://" + proxyHost + ":" + proxyPort + imgUrl;
			try {
				URL url = new URL(imgUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				// The URL now names only the proxy, so the real host travels in this header.
				connection.setRequestProperty("X-Online-Host", host);
				InputStream in = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (MalformedURLException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.IMAGE_EXCEPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.IMAGE_EXCEPTION);
				}
			}
		}

		try {
			imgURL = new URL(imgUrl);
			URLConnection conn = imgURL.openConnection();
			conn.connect();
			input = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
		} catch (IOException e) {
			if (Consts.DEBUG) {
				Log.i("exception", Consts.IMAGE_EXCEPTION);
				e.printStackTrace();
			}
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Returns true at once if path exists, true after a complete copy, and false when both
	 * attempts fail. A partly written file is deleted so the existence check never accepts it
	 * later.
	 */
	public static boolean downloadObj(String url, String path){
		File file = new File(path);
		if(!file.exists()){
			byte[] buf = new byte[2048];
			FileOutputStream out = null;
			InputStream in=null;
			if (BaseApp.checkNet() == 1) {
			// 取出网址
			int istart = 7;
			url = url.substring(istart);
			String host = url.substring(0, url.indexOf("/"));
			url = url.substring(url.indexOf("/"));
			// 取得代理的地址
			String proxyHost = Proxy.getDefaultHost();
			// 代理端口
			int proxyPort = 80;
			url = "http://" + proxyHost + ":" + proxyPort + url;
				try {
					URL myUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
					connection.setRequestProperty("X-Online-Host", host);
					in = connection.getInputStream();
					out = new FileOutputStream(path);
					int r;			
					while ((r = in.read(buf)) != -1) {
						out.write(buf, 0, r);
					}
					return true;
				} catch (Exception e) {
					if (Consts.DEBUG) {
						Log.i("exception", Consts.IMAGE_EXCEPTION + " url" + url);
					}
					// 获取异常后删除
					if(file.exists()){
						file.delete();   
					}
				} finally {
					// This finally block also runs before the return true above, so the file is
					// closed before the caller sees success.
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							if (Consts.DEBUG) {
								Log.i("exception", Consts.IMAGE_EXCEPTION + " url" + url);
							}
						}
					}
				}
			}
				try {
					URL u = new URL(url);
					URLConnection c = u.openConnection();
					in = c.getInputStream();
					out = new FileOutputStream(path);
					int r;
					while ((r = in.read(buf)) != -1) {
						out.write(buf, 0, r);
					}
					return true;
				} catch (Exception e) {
					// 获取异常后删除
					if(file.exists()){
						file.delete();
					}
					if (Consts.DEBUG) {
						Log.i("exception", Consts.IMAGE_EXCEPTION + " url" + url);
					}
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							if (Consts.DEBUG) {
								Log.i("exception", Consts.IMAGE_EXCEPTION + " url" + url);
							}
						}
					}
				}
				return false;
			}
		return true;
	}
}
