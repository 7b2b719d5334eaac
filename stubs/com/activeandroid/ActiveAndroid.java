/*
 * Stand-in for the ActiveAndroid ORM's entry point: the library can't be had here. The app has no
 * model classes, so there are no tables to make and initialize has nothing to do.
 */
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
	private ActiveAndroid() {
	}

	public static void initialize(Context context) {
	}
}
