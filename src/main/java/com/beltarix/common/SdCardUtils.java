/*
 * Reports true only when external storage is mounted with read and write access.
 */
package com.beltarix.common;

import android.os.Environment;

public final class SdCardUtils {

	private SdCardUtils() {
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
