/*
 * Memory-then-disk bitmap cache. Each load method first checks an in-memory map of weak
 * references, then decodes the file from local storage if it exists, and otherwise returns null.
 * Nothing here fetches from the network. One map is shared by all three methods and is keyed by
 * file path.
 */
package com.calnodor.www.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AsyncImageLoader {
	
	/**
	 * Weak values let the garbage collector reclaim bitmaps that no caller still holds. A cleared
	 * entry stays in the map until a later load for the same key decodes the file again and
	 * replaces it.
	 */
	private Map<String, WeakReference<Bitmap>> imageCache = new HashMap<String, WeakReference<Bitmap>>();
	
	public Bitmap loadBitmapByUrl(String url){
		// The path is both the cache key and the file name, so a change to mCachVersion points
		// every URL at a new file.
		String cacheDirectory = Consts.THUMB_DIR + Consts.TOKEN + BaseApp.mCachVersion +url.hashCode();
		if (imageCache.containsKey(cacheDirectory)) {
			WeakReference<Bitmap> softReference = imageCache.get(cacheDirectory);
			if (softReference.get()!=null) {
				return softReference.get();
			}
		}
		if (new File(cacheDirectory).exists()) {
			WeakReference<Bitmap> WeakReference = new WeakReference<Bitmap>(BitmapFactory.decodeFile(cacheDirectory));
			imageCache.put(cacheDirectory, WeakReference);
			return WeakReference.get();
		}else {
			if (Consts.DEBUG) {
				Log.i("图片缓存", "" + getSize());
			}
			return null;
		}
	}
	
	public Bitmap loadBitmapByPath(String path){
		if (imageCache.containsKey(path)) {
			WeakReference<Bitmap> softReference = imageCache.get(path);
			if (softReference.get()!=null) {
				return softReference.get();
			}
		}
		if (new File(path).exists()) {
			WeakReference<Bitmap> WeakReference = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path));
			imageCache.put(path, WeakReference);
			return WeakReference.get();
		}else {
			return null;
		}
	}
	
	/**
	 * Same lookup as loadBitmapByPath, but decodes through ImageUtils.getBitmap instead of
	 * BitmapFactory.
	 */
	public Bitmap loadAdapterBitmapByPath(String path){
		if (imageCache.containsKey(path)) {
			WeakReference<Bitmap> weakReference = imageCache.get(path);
			if (weakReference.get()!=null) {
				return weakReference.get();
			}
		}
		if (new File(path).exists()) {
			WeakReference<Bitmap> weakReference = new WeakReference<Bitmap>(ImageUtils.getBitmap(path));
			imageCache.put(path, weakReference);
			return weakReference.get();
		}else {
			return null;
		}
	}
	
	/**
	 * Counts only entries whose bitmap has not yet been collected.
	 */
	public int getSize(){
		int count = 0;
		Set<String> sets = imageCache.keySet();
		for (String key : sets) {
			WeakReference<Bitmap> reference = imageCache.get(key);
			if (reference != null) {
				Bitmap bitmap = reference.get();
				if (bitmap!=null) {
					count++;
				}
			}
		}
		return count;
	}
	
}
