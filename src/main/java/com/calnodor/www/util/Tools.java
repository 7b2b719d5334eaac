/*
 * Reports whether external storage is mounted by comparing its state with MEDIA_MOUNTED.
 */
package com.calnodor.www.util;

import android.os.Environment;

public class Tools{

	/**
	 * @return Check the SD card
	 */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
             return true;
        } else {
            return false;
        }
    }
}
