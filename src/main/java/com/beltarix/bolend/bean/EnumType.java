/*
 * An ORMLite table row that maps a type and integer key to display text; type has a setter but no
 * getter here.
 */
package com.beltarix.bolend.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 枚举字典：type 下 key 对应的显示文字
 */
@DatabaseTable
public class EnumType implements Serializable {
	private static final long serialVersionUID = 1822360931587624301L;

	/**
	 * The database fills the id on insert, so it stays 0 until the row is created.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField
	private String type;
	@DatabaseField
	private int key;
	@DatabaseField
	private String value;

	public void setType(String type) {
		this.type = type;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
