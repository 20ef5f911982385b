/*
 * An ORMLite key-value row; the string key is the primary key, so each key has at most one row.
 */
package com.beltarix.bolend.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 页面缓存：按 key 保存一段文本（多为 JSON）
 */
@DatabaseTable
public class PageContent implements Serializable {
	private static final long serialVersionUID = 5139726384105846021L;

	/**
	 * Named keys; other code also uses literal keys such as gesture.key and gesturepwdforget
	 * through the same table.
	 */
	public static final String register = "register";
	public static final String tabMsg_0 = "tabMsg_0";
	public static final String tabMsg_1 = "tabMsg_1";
	public static final String tabMsg_2 = "tabMsg_2";
	public static final String tabMsg_3 = "tabMsg_3";
	public static final String msgUnreadCount = "msgUnreadCount";
	public static final String fragmentPage4_guide = "fragmentPage4_guide";

	/**
	 * The column is named key, which is what queries such as deleteByField("key", ...) match.
	 */
	@DatabaseField(id = true, columnName = "key")
	private String key;
	/**
	 * LONG_STRING lets a value exceed the default string column width, which matters for whole
	 * JSON texts.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
