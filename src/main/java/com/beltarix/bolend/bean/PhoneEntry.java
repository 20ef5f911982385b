/*
 * Holds one phone contact as a serializable record that ORMLite stores as a table row, one column
 * per annotated field; getters and setters read and write each field with no checks.
 */
package com.beltarix.bolend.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class PhoneEntry implements Serializable {

	private static final long serialVersionUID = -2696581183593648476L;

	@DatabaseField
	private String name;

	/**
	 * The phone string is the row id, so lookups and updates by id go through it and two entries
	 * with the same number name a single row.
	 */
	@DatabaseField(id=true)
	private String phone;

	@DatabaseField
	private int act;
	
	@DatabaseField
	private String lastName;
	
	@DatabaseField
	private String invite;
	
	@DatabaseField
	private String pinying;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getAct() {
		return act;
	}

	public void setAct(int act) {
		this.act = act;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getInvite() {
		return invite;
	}

	public void setInvite(String invite) {
		this.invite = invite;
	}

	public String getPinying() {
		return pinying;
	}

	public void setPinying(String pinying) {
		this.pinying = pinying;
	}

}
