package com.beltarix.common;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 与 Java 对象互转（fastjson）。JSON 对象/数组放进 String 字段时保留原文，
 * 时间戳（毫秒）可直接读成 java.sql.Timestamp。
 */
public final class JsonUtils {

	private JsonUtils() {
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * Expects a JSON array at the top level; each element is bound to clazz.
	 */
	public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}
}
