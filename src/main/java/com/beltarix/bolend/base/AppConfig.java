package com.beltarix.bolend.base;

import android.content.Context;

import com.beltarix.bolend.R;
import com.beltarix.common.AccountUtils;

public class AppConfig {

	/** SharedPreferences file and keys that override the server addresses of R.string.server_url and dev_server_url. */
	public static final String PREFS = "app_config";
	public static final String KEY_SERVER_URL = "server_url";
	public static final String KEY_DEV_SERVER_URL = "dev_server_url";

	public static class ServerConfig {

		/** Production builds hide the test/dev server switch. */
		public static boolean USE_PROD_HOSTS = false;

		/** The address of the server mode picked in settings: 0 test, 1 dev. */
		public static String getApiBaseUrl(Context context) {
			// Any mode other than 1 uses the test key and resource.
			boolean dev = AccountUtils.getServerMode(context) == 1;
			// A saved address takes precedence. Without one, the built-in resource address is
			// used.
			return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(dev ? KEY_DEV_SERVER_URL : KEY_SERVER_URL,
					context.getString(dev ? R.string.dev_server_url : R.string.server_url));
		}

		public static void setApiBaseUrl(Context context, String url) {
			// Saves under the current mode's key only. commit writes synchronously.
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(AccountUtils.getServerMode(context) == 1 ? KEY_DEV_SERVER_URL : KEY_SERVER_URL, url).commit();
		}

		public static String getPassportUrl(Context context) {
			// Paths are appended as is, so a base ending in "/" gives "//passport".
			return getApiBaseUrl(context) + "/passport";
		}

		public static String getImageBaseUrl(Context context) {
			return getApiBaseUrl(context) + "/img";
		}
	}
}
