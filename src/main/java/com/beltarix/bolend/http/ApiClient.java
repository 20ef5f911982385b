/*
 * Static helpers that send HTTP requests through HttpUtils and turn JSON replies into objects.
 * When needLogin is set, a request first calls ensureLoggedIn, which logs in again with the stored
 * credentials if the token is missing or stale. executeRequest then checks the Result envelope's
 * code, and the getObject and post wrappers unpack its data according to the requested class.
 * executeTyped and executeList instead parse the whole reply with no envelope check. The token and
 * login time kept in AccountUtils are shared by all three login paths.
 */
package com.beltarix.bolend.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.beltarix.bolend.activity.LoginActivity;
import com.beltarix.bolend.activity.MainTabs;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Result;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * API客户端接口：用于访问网络数据
 */
public abstract class ApiClient {

	/**
	 * Selects which HttpUtils call an executor makes.
	 */
	private enum HttpMethod { GET, POST, MULTIPART, POST_BODY }

	/**
	 * True for String, char and Character; the wrappers then return the envelope's data string
	 * without JSON parsing.
	 */
	public static boolean isStringType(Class<?> type) {
		if(type!=null){
			if (String.class.isAssignableFrom(type) || char.class.isAssignableFrom(type) || Character.class.isAssignableFrom(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True for boolean and Boolean; such callers get Boolean.TRUE, because reaching that point
	 * already means the server code was 0.
	 */
	public static boolean isBooleanType(Class<?> type) {
		if(type!=null){
			if (boolean.class.isAssignableFrom(type) || Boolean.class.isAssignableFrom(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shared core for the envelope-based wrappers. It checks login, sends the request by method,
	 * parses the reply as a Result and turns any non-zero code into an ApiException, so a returned
	 * Result always had code 0.
	 */
	private static <T> Result executeRequest(Context context, String urlString,
			HttpMethod method, Map<String, String> params, boolean needLogin)
			throws ApiException {
		// Skipped when needLogin is false; otherwise a failed re-login stops the request before
		// anything is sent.
		if (needLogin && !ensureLoggedIn(context)) {
			// The login screen is opened only when the context is MainTabs; other contexts just
			// get the exception.
			if (context instanceof MainTabs) {
				ViewInjector.startActivityWithExtras((Activity) context,
						LoginActivity.class, null);
			}
			throw new ApiException("登录信息已经过期，请重新登录", ViewInjector.SESSION_EXPIRED);
		}
		String jsonStr;
		switch (method) {
		case GET:
			jsonStr = HttpUtils.doGet(context, urlString, params);
			break;
		case POST:
			jsonStr = HttpUtils.doPost(context, urlString, params);
			break;
		case POST_BODY:
			jsonStr = HttpUtils.doPostBody(context, urlString, params);
			break;
		case MULTIPART:
			jsonStr = HttpUtils.doMultipart(context, urlString, params);
			break;
		default:
			jsonStr = HttpUtils.doPost(context, urlString, params);
			break;
		}
		Result result = JsonUtils.fromJson(jsonStr, Result.class);
		if (result.getCode() != 0) {
			// Code 500 replaces the server's text with a fixed retry message; any other non-zero
			// code, say 3, carries result.getMsg() and 3.
			if (result.getCode() == 500) {
				throw new ApiException("服务器开小差了，请稍后重试", 500);
			}
			throw new ApiException(result.getMsg(), result.getCode());
		}
		return result;
	}

	/**
	 * Works like executeRequest but returns the whole reply parsed as clazz, with no envelope or
	 * code check; in this class its caller is get, which passes GET.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T executeTyped(Context context, String urlString,
			HttpMethod method, Map<String, String> params, Class<T> clazz, boolean needLogin)
			throws ApiException {
		if (needLogin && !ensureLoggedIn(context)) {
			if (context instanceof MainTabs) {
				ViewInjector.startActivityWithExtras((Activity) context,
						LoginActivity.class, null);
			}
			throw new ApiException("登录信息已经过期，请重新登录", ViewInjector.SESSION_EXPIRED);
		}
		String jsonStr;
		switch (method) {
		case GET:
			jsonStr = HttpUtils.doGet(context, urlString, params);
			break;
		case POST:
			jsonStr = HttpUtils.doPost(context, urlString, params);
			break;
		case MULTIPART:
			jsonStr = HttpUtils.doMultipart(context, urlString, params);
			break;
		default:
			jsonStr = HttpUtils.doPost(context, urlString, params);
			break;
		}
		return JsonUtils.fromJson(jsonStr, clazz);
	}

	/**
	 * List counterpart of executeTyped: parses the whole reply as a JSON array of clazz without
	 * checking any code.
	 */
	private static <T> List<T> executeList(Context context, String urlString,
			HttpMethod method, Map<String, String> params, Class<T> clazz, boolean needLogin)
			throws ApiException {
		if (needLogin && !ensureLoggedIn(context)) {
			if (context instanceof MainTabs) {
				ViewInjector.startActivityWithExtras((Activity) context,
						LoginActivity.class, null);
			}
			throw new ApiException("登录信息已经过期，请重新登录", ViewInjector.SESSION_EXPIRED);
		}
		String jsonStr;
		switch (method) {
		case GET:
			jsonStr = HttpUtils.doGet(context, urlString, params);
			break;
		case POST:
			jsonStr = HttpUtils.doPost(context, urlString, params);
			break;
		case MULTIPART:
			jsonStr = HttpUtils.doMultipart(context, urlString, params);
			break;
		default:
			jsonStr = HttpUtils.doPost(context, urlString, params);
			break;
		}
		return JsonUtils.fromJsonList(jsonStr, clazz);
	}

	/**
	 * Returns the whole reply body parsed as clazz, so a non-zero server code here raises no
	 * ApiException.
	 */
	public static <T> T get(Context context, String urlString, Map<String, String> paramMaps, Class<T> clazz, boolean needLogin) throws ApiException {
		return executeTyped(context, urlString, HttpMethod.GET, paramMaps, clazz, needLogin);
	}

	/**
	 * List form of get, also without an envelope check.
	 */
	public static <T> List<T> getList(Context context, String urlString, Map<String, String> paramMaps, Class<T> clazz, boolean needLogin) throws ApiException {
		return executeList(context, urlString, HttpMethod.GET, paramMaps, clazz, needLogin);
	}

	/**
	 * Sends a GET through the envelope, then unpacks data. A null clazz or a boolean type yields
	 * Boolean.TRUE, a string type yields the raw data string, and any other class is parsed from
	 * the data JSON.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T getObject(Context context, String urlString, Map<String, String> paramMaps, Class<T> clazz, boolean needLogin) throws ApiException {
		Result result = executeRequest(context, urlString, HttpMethod.GET, paramMaps, needLogin);
		T t=null;
		if (clazz == null) {
			t=(T) Boolean.TRUE;
		} else if (isStringType(clazz)) {
			t=(T) result.getData();
		} else if (isBooleanType(clazz)) {
			t=(T) Boolean.TRUE;
		} else {
			t=(T) JsonUtils.fromJson(result.getData(), clazz);
			}
		return t;
	}

	/**
	 * Same as getObject with a null parameter map.
	 */
	protected static <T> T getObjectNoParams(Context context, String urlString, Class<T> clazz, boolean needLogin) throws ApiException {
		return getObject(context, urlString, null, clazz, needLogin);
	}

	/**
	 * Calls getObjectList with a null parameter map.
	 */
	protected static <T> List<T> getListNoParams(Context context, String urlString, Class<T> clazz, boolean needLogin) throws ApiException {
		return getObjectList(context, urlString, null, clazz, needLogin);
	}

	/**
	 * Sends a GET through the envelope and parses its data string as a JSON array of clazz.
	 */
	protected static <T> List<T> getObjectList(Context context, String urlString, Map<String, String> paramMaps, Class<T> clazz, boolean needLogin) throws ApiException {
		Result result = executeRequest(context, urlString, HttpMethod.GET, paramMaps, needLogin);
		return JsonUtils.fromJsonList(result.getData(), clazz);
	}

	/**
	 * Multipart form of getObject; the result is unpacked by the same clazz rules.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T postMultipart(Context context, String urlString, Map<String, String> paramMaps, Class<T> clazz, boolean needLogin) throws ApiException {
		Result result = executeRequest(context, urlString, HttpMethod.MULTIPART, paramMaps, needLogin);
		T t=null;
		if (clazz == null) {
			t=(T) Boolean.TRUE;
		} else if (isStringType(clazz)) {
			t=(T) result.getData();
		} else if (isBooleanType(clazz)) {
			t=(T) Boolean.TRUE;
		} else {
			t=(T) JsonUtils.fromJson(result.getData(), clazz);
		}
		return t;
	}

	/**
	 * Form-POST form of getObject, with the same clazz unpacking.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T postObject(Context context, String urlString, Map<String, String> paramMaps, Class<T> clazz, boolean needLogin) throws ApiException {
		Result result = executeRequest(context, urlString, HttpMethod.POST, paramMaps, needLogin);
		T t=null;
		if (clazz == null) {
			t=(T) Boolean.TRUE;
		} else if (isStringType(clazz)) {
			t=(T) result.getData();
		} else if (isBooleanType(clazz)) {
			t=(T) Boolean.TRUE;
		} else {
			t=(T) JsonUtils.fromJson(result.getData(), clazz);
		}
		return t;
	}

	/**
	 * Sends params through HttpUtils.doPostBody, then unpacks the result like getObject.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T postJson(Context context, String urlString, Map<String, String> paramMaps, Class<T> clazz, boolean needLogin) throws ApiException {
		Result result = executeRequest(context, urlString, HttpMethod.POST_BODY, paramMaps, needLogin);
		T t=null;
		if (clazz == null) {
			t=(T) Boolean.TRUE;
		} else if (isStringType(clazz)) {
			t=(T) result.getData();
		} else if (isBooleanType(clazz)) {
			t=(T) Boolean.TRUE;
		} else {
			t=(T) JsonUtils.fromJson(result.getData(), clazz);
		}
		return t;
	}

	/**
	 * Sends a form POST through the envelope and parses data as a JSON array of clazz.
	 */
	protected static <T> List<T> postList(Context context, String urlString, Map<String, String> paramMaps, Class<T> clazz, boolean needLogin) throws ApiException {
		Result result = executeRequest(context, urlString, HttpMethod.POST, paramMaps, needLogin);
		return JsonUtils.fromJsonList(result.getData(), clazz);
	}

	/**
	 * Full login with the stored account and password. It fetches a token from the passport root
	 * and posts it with the credentials and device details. On code 0 it saves the returned token
	 * and the current time; any other code throws.
	 */
	public static void login(Context context) throws ApiException {
		String getTokenUrl = AppConfig.ServerConfig.getPassportUrl(context) + "/";
		// The first reply's data is the token, sent as t in the login form.
		String json = HttpUtils.fetch(context, getTokenUrl);
		Result result = JsonUtils.fromJson(json, Result.class);
		String token = result.getData();

		String loginUrl = AppConfig.ServerConfig.getPassportUrl(context) + "/login/" + AccountUtils.getAccount(context);
		// The TreeMap keeps the form keys in sorted order: mf, mo, p, t, ut.
		Map<String, String> maps = new TreeMap<String, String>();
		maps.put("t", token);
		maps.put("p", AccountUtils.getPassword(context));
		maps.put("ut", AccountUtils.getUserType(context));
		maps.put("mf", Build.MANUFACTURER);
		maps.put("mo", Build.MODEL);
		json = HttpUtils.doPost(context, loginUrl, maps);
		result = JsonUtils.fromJson(json, Result.class);
		if (result.getCode() == 0) {
			AccountUtils.saveToken(context, result.getData());
			// ensureLoggedIn measures its re-login window from this saved time.
			AccountUtils.saveLoginTime(context, System.currentTimeMillis());
		} else {
			throw new ApiException(result.getMsg(), result.getCode());
		}
	}

	/**
	 * The same two-step login as login, but it uses the phone and password passed in instead of
	 * the stored ones; the stored user type is still sent.
	 */
	public static void loginWithCredentials(Context context, String phone, String password) throws ApiException {
		String getTokenUrl = AppConfig.ServerConfig.getPassportUrl(context) + "/";
		String json = HttpUtils.fetch(context, getTokenUrl);
		Result result = JsonUtils.fromJson(json, Result.class);
		String token = result.getData();

		String loginUrl = AppConfig.ServerConfig.getPassportUrl(context) + "/login/" + phone;
		Map<String, String> maps = new TreeMap<String, String>();
		maps.put("t", token);
		maps.put("p", password);
		maps.put("ut", AccountUtils.getUserType(context));
		maps.put("mf", Build.MANUFACTURER);
		maps.put("mo", Build.MODEL);
		json = HttpUtils.doPost(context, loginUrl, maps);
		result = JsonUtils.fromJson(json, Result.class);
		if (result.getCode() == 0) {
			AccountUtils.saveToken(context, result.getData());
			AccountUtils.saveLoginTime(context, System.currentTimeMillis());
		} else {
			throw new ApiException(result.getMsg(), result.getCode());
		}
	}

	/**
	 * Synchronized so that concurrent requests log in again one at a time; a thread that waited
	 * sees the freshly saved token and time and skips the login.
	 */
	public static synchronized boolean ensureLoggedIn(Context context) throws ApiException {
		// The window is 13 * 60 * 1000 = 780000 ms. A login 781000 ms ago triggers a new one and
		// one 779000 ms ago does not; a saved time of 0 always does.
		boolean isLogin = true;
		// log in again when there is no token or the last login is older than 13 minutes
		if (AccountUtils.getToken(context) == null || AccountUtils.getLoginTime(context) == 0 || System.currentTimeMillis() - AccountUtils.getLoginTime(context) > 13 * 60 * 1000) {
			String getTokenUrl = AppConfig.ServerConfig.getPassportUrl(context) + "/";
			String json = HttpUtils.fetch(context, getTokenUrl);
			Result result = JsonUtils.fromJson(json, Result.class);
			String token = result.getData();

			String loginUrl = AppConfig.ServerConfig.getPassportUrl(context) + "/login/" + AccountUtils.getAccount(context);
			Map<String, String> maps = new TreeMap<String, String>();
			maps.put("t", token);
			maps.put("p", AccountUtils.getPassword(context));
			maps.put("ut", AccountUtils.getUserType(context));
			maps.put("mf", Build.MANUFACTURER);
			maps.put("mo", Build.MODEL);
			json = HttpUtils.doPost(context, loginUrl, maps);
			result = JsonUtils.fromJson(json, Result.class);

			if (result.getCode() == 0) {
				AccountUtils.saveToken(context, result.getData());
				AccountUtils.saveLoginTime(context, System.currentTimeMillis());
			} else {
				// Failure is reported as false rather than thrown, and the executors turn it into
				// a session-expired ApiException.
				isLogin = false;
			}
		}
		return isLogin;
	}
}
