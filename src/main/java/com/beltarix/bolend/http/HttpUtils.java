/*
 * Every public method builds a URL and optional body, then ends in request, which opens a new
 * HttpURLConnection per call with 15 second connect and read timeouts and reads the whole response
 * into memory as UTF-8 text. Failures while building a multipart body and during the exchange both
 * map to code -1 with the same message. No state is kept between calls.
 */
package com.beltarix.bolend.http;

import android.content.Context;

import com.beltarix.bolend.exception.ApiException;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求，返回响应正文。已登录时请求头 token 带上会话令牌；网络错误统一成 ApiException。
 */
public final class HttpUtils {

	public static final int NETWORK_ERROR_CODE = -1;
	private static final String NETWORK_ERROR = "网络异常，请检查网络";
	private static final int TIMEOUT = 15000;

	private HttpUtils() {
	}

	public static String doGet(Context context, String url, Map<String, String> params) throws ApiException {
		// encode returns an empty string for null or empty params, leaving the URL as is;
		// otherwise /list?page=1 with size=10 becomes /list?page=1&size=10.
		String query = encode(params);
		String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
		return request(context, target, "GET", null, null);
	}

	public static String doPost(Context context, String url, Map<String, String> params) throws ApiException {
		// A null map gives an empty but non-null body, so doOutput and Content-Type are still set.
		return request(context, url, "POST", "application/x-www-form-urlencoded; charset=UTF-8",
				encode(params).getBytes(StandardCharsets.UTF_8));
	}

	public static String doPostBody(Context context, String url, Map<String, String> params) throws ApiException {
		// A null map is replaced by an empty one, so a body is written in every case.
		String json = JsonUtils.toJson(params == null ? new HashMap<String, String>() : params);
		return request(context, url, "POST", "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** multipart/form-data；值为已存在文件路径的参数作为文件上传 */
	public static String doMultipart(Context context, String url, Map<String, String> params) throws ApiException {
		// The millisecond time makes the boundary differ per call; the boundary must not occur
		// inside any part.
		String boundary = "----bolend" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					String value = param.getValue() == null ? "" : param.getValue();
					File file = new File(value);
					StringBuilder head = new StringBuilder("--").append(boundary)
							.append("\r\nContent-Disposition: form-data; name=\"").append(param.getKey()).append('"');
					// Only a non-empty value naming an existing regular file becomes a file part
					// with its name and octet-stream type; any other value, a directory path
					// included, is sent as text.
					if (!value.isEmpty() && file.isFile()) {
						head.append("; filename=\"").append(file.getName())
								.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
						body.write(head.toString().getBytes(StandardCharsets.UTF_8));
						// The whole file is copied into the in-memory body before the request
						// starts.
						try (InputStream in = new FileInputStream(file)) {
							copy(in, body);
						}
					} else {
						body.write(head.append("\r\n\r\n").append(value).toString().getBytes(StandardCharsets.UTF_8));
					}
					body.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
			}
			// Closing boundary; with no params the body is only this line.
			body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// A file that fails to read is reported with the network error code and text.
			throw new ApiException(NETWORK_ERROR, NETWORK_ERROR_CODE);
		}
		return request(context, url, "POST", "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	public static String fetch(Context context, String url) throws ApiException {
		return doGet(context, url, null);
	}

	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				String value = param.getValue() == null ? "" : param.getValue();
				// Both sides are form-encoded in UTF-8, so a space becomes + and a=1&b becomes
				// a%3D1%26b.
				query.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
			}
		}
		return query.toString();
	}

	private static String request(Context context, String url, String method, String contentType, byte[] body)
			throws ApiException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			String token = AccountUtils.getToken(context);
			if (token != null) {
				conn.setRequestProperty("token", token);
			}
			if (body != null) {
				// doOutput must be set before getOutputStream; the body is written and its stream
				// closed before the response is read.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			// getInputStream throws for error statuses, so those responses end in the catch below
			// without their bodies being read.
			try (InputStream in = conn.getInputStream()) {
				copy(in, response);
			}
			return new String(response.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new ApiException(NETWORK_ERROR, NETWORK_ERROR_CODE);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1; neither stream is closed here.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
