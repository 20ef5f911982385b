/*
 * Plain holder with no logic: it does not test code itself, and unlike the other beans it is not
 * Serializable.
 */
package com.beltarix.bolend.bean;

/**
 * 接口返回的统一结构：code 为 0 表示成功，data 为业务数据的 JSON 文本
 */
public class Result {
	private int code;
	private String msg;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
