package com.beltarix.bolend.base;

import android.content.Context;

import com.beltarix.bolend.R;

public class AppConfig {

	/** SharedPreferences file and key that override the server address of R.string.server_url. */
	public static final String PREFS = "app_config";
	public static final String KEY_SERVER_URL = "server_url";

	public static class ServerConfig {

		/** Production builds hide the test/dev server switch. */
		public static boolean USE_PROD_HOSTS = false;

		public static String getApiBaseUrl(Context context) {
			return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
					.getString(KEY_SERVER_URL, context.getString(R.string.server_url));
		}

		public static void setApiBaseUrl(Context context, String url) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SERVER_URL, url).commit();
		}

		public static String getPassportUrl(Context context) {
			return getApiBaseUrl(context) + "/passport";
		}

		public static String getImageBaseUrl(Context context) {
			return getApiBaseUrl(context) + "/img";
		}
	}
}
