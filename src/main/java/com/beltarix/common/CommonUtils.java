package com.beltarix.common;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期格式化、头像文字、尺寸换算等小工具
 */
public final class CommonUtils {

	private CommonUtils() {
	}

	private static String format(String pattern, Timestamp time) {
		// A null time gives ""; a new SimpleDateFormat per call, since instances are not
		// thread-safe.
		return time == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(time);
	}

	/** 日期，如 2015-06-01 */
	public static String formatDate(Timestamp time) {
		return format("yyyy-MM-dd", time);
	}

	/** 日期和时间，如 2015-06-01 14:30 */
	public static String formatTime(Timestamp time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** 默认头像上显示的文字：姓名的后两个字 */
	public static String getNameLabel(String realName) {
		if (realName == null) {
			return "";
		}
		// "欧阳修远" gives "修远"; names of two characters or fewer come back whole.
		return realName.length() > 2 ? realName.substring(realName.length() - 2) : realName;
	}

	/** 拼音的首字母，非字母时为 "#" */
	public static String getFirstLetter(String pinyin) {
		if (pinyin == null || pinyin.isEmpty()) {
			return "#";
		}
		char c = pinyin.charAt(0);
		// Only ASCII letters count and case is kept: "zhang" gives "z", "1ab" gives "#".
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	public static int dipToPx(Context context, int dip) {
		// Adding 0.5 rounds to nearest: 10 dip at density 1.5 gives 15 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean copyFile(String from, String to) {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			// Any I/O failure returns false; the target may then hold a partial copy.
			return false;
		}
	}
}
