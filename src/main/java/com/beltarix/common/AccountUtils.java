package com.beltarix.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * 当前账号的登录信息与少量设置，保存在 SharedPreferences 中
 */
public final class AccountUtils {

	/** 两次发送验证码的最小间隔（毫秒） */
	public static final long CAPTCHA_INTERVAL_MS = 60000;

	/**
	 * File and key names are what the stored data sits under; renaming one loses its saved value.
	 */
	private static final String PREFS = "account";
	private static final String ACCOUNT = "account";
	private static final String PASSWORD = "password";
	private static final String USER_TYPE = "userType";
	private static final String TOKEN = "token";
	private static final String LOGIN_TIME = "loginTime";
	private static final String USER_ID = "userId";
	private static final String LAUNCHED = "launched";
	private static final String DEVICE_TOKEN = "deviceToken";
	private static final String LATEST_VERSION = "latestVersion";
	private static final String CONTACT_WAY = "contactWay";
	private static final String SERVER_MODE = "serverMode";
	private static final String ZHIMA_MIN_SCORE = "zhimaMinScore";
	/**
	 * A prefix: each caller key keeps its own timestamp, as "sendTime_" + key.
	 */
	private static final String SEND_TIME = "sendTime_";

	private AccountUtils() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		// Returns null for a key never saved.
		return prefs(context).getString(key, null);
	}

	private static void put(Context context, String key, String value) {
		// apply updates the in-memory values at once and writes to disk later, so reads right
		// after see the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	/** 预先载入偏好文件，之后的读取不再等待磁盘 */
	public static void init(Context context) {
		// The returned map is unused; only the load matters.
		prefs(context).getAll();
	}

	public static void saveUsername(Context context, String account) {
		put(context, ACCOUNT, account);
	}

	public static String getAccount(Context context) {
		return get(context, ACCOUNT);
	}

	public static void savePassword(Context context, String password) {
		put(context, PASSWORD, password);
	}

	public static String getPassword(Context context) {
		return get(context, PASSWORD);
	}

	/** 登录时上送的用户类型，未保存过时为普通用户 "1" */
	public static String getUserType(Context context) {
		return prefs(context).getString(USER_TYPE, "1");
	}

	public static void saveToken(Context context, String token) {
		put(context, TOKEN, token);
	}

	public static String getToken(Context context) {
		return get(context, TOKEN);
	}

	public static void saveLoginTime(Context context, long time) {
		prefs(context).edit().putLong(LOGIN_TIME, time).apply();
	}

	public static long getLoginTime(Context context) {
		// 0 when never saved or after clearLoginState.
		return prefs(context).getLong(LOGIN_TIME, 0);
	}

	public static void saveUserId(Context context, String userId) {
		put(context, USER_ID, userId);
	}

	public static String getUserId(Context context) {
		return get(context, USER_ID);
	}

	/** 是否首次启动：第一次调用返回 true 并记下已启动 */
	public static boolean getLaunchFlag(Context context) {
		SharedPreferences prefs = prefs(context);
		boolean first = !prefs.getBoolean(LAUNCHED, false);
		if (first) {
			prefs.edit().putBoolean(LAUNCHED, true).apply();
		}
		return first;
	}

	public static void clearLoginState(Context context) {
		// Account, user type, device token and the other settings are kept, so the phone number
		// can be shown again at the next login.
		prefs(context).edit().remove(TOKEN).remove(LOGIN_TIME).remove(USER_ID).remove(PASSWORD).apply();
	}

	public static void showLoginFailure(Context context) {
		Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
	}

	public static void saveDeviceToken(Context context, String deviceToken) {
		put(context, DEVICE_TOKEN, deviceToken);
	}

	public static String getDeviceToken(Context context) {
		return get(context, DEVICE_TOKEN);
	}

	public static void saveLatestVersion(Context context, String version) {
		put(context, LATEST_VERSION, version);
	}

	public static String getLatestVersion(Context context) {
		return get(context, LATEST_VERSION);
	}

	public static void saveContactWay(Context context, String contactWay) {
		put(context, CONTACT_WAY, contactWay);
	}

	public static String getContactWay(Context context) {
		return get(context, CONTACT_WAY);
	}

	public static void saveServerMode(Context context, int mode) {
		prefs(context).edit().putInt(SERVER_MODE, mode).apply();
	}

	public static int getServerMode(Context context) {
		// 0 when never saved.
		return prefs(context).getInt(SERVER_MODE, 0);
	}

	public static void saveZhimaMinScore(Context context, int score) {
		prefs(context).edit().putInt(ZHIMA_MIN_SCORE, score).apply();
	}

	/** 芝麻分展示门槛，未从服务端取得时为 600 */
	public static int getZhimaMinScore(Context context) {
		return prefs(context).getInt(ZHIMA_MIN_SCORE, 600);
	}

	public static void saveTime(Context context, long time, String key) {
		prefs(context).edit().putLong(SEND_TIME + key, time).apply();
	}

	public static long getLastSendTime(Context context, String key) {
		// 0 when nothing was saved for this key.
		return prefs(context).getLong(SEND_TIME + key, 0);
	}

}
