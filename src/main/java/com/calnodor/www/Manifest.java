/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a compile-time constant.
 */
package com.calnodor.www;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.calnodor.www.permission.JPUSH_MESSAGE";
	}
}
