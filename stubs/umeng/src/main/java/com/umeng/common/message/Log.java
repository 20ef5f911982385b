// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.common.message;

public class Log {

	public static void e(String tag, String message) {
		android.util.Log.e(tag, String.valueOf(message));
	}
}
