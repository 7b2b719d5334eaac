/*
 * Sends Volley GET requests through one request queue created on first use, delivering the string
 * result or the error to a single VolleyListener.
 */
package com.calnodor.www.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Volley网络请求，全局共用一个请求队列
 */
public class HTTPUtils {
	private static RequestQueue mRequestQueue;

	public static void get(Context context, String url, VolleyListener listener) {
		// The same listener object is passed as both the success and the error listener.
		StringRequest request = new StringRequest(Request.Method.GET, url, listener, listener);
		getRequestQueue(context).add(request);
	}

	/**
	 * synchronized so two threads cannot both create a queue; the application context keeps the
	 * queue from holding an activity.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mRequestQueue;
	}
}
