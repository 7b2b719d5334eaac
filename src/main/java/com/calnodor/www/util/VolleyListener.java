/*
 * One type that serves as both Volley's error listener and its String response listener.
 */
package com.calnodor.www.util;

import com.android.volley.Response;

public interface VolleyListener extends Response.ErrorListener,
		Response.Listener<String> {

}
