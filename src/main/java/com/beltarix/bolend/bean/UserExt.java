/*
 * Carries a user's marital, home and work details as serializable fields, each with a plain getter
 * and setter and no checks; UserInfo extends it, so these values travel inside each UserInfo.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;

/** 用户的家庭与工作信息 */
public class UserExt implements Serializable {

	/**
	 * The int codes here read 0 until set; this class holds no mapping from a code to its meaning.
	 */
	private int marriage;		// 婚姻状况
	/**
	 * Home city is held as both an id and a name that the setters change separately, so a caller
	 * changing the city sets both to keep them matching.
	 */
	private int homeCityId;
	private String homeCity;
	private String homeAddress;
	private int workCategory;		// 行业
	private int workType;		// 职业类型
	private int income;		// 月收入
	/**
	 * Work city pairs an id and a name in the same way as the home city.
	 */
	private int workCityId;
	private String workCity;
	private String workAddress;

	public int getMarriage() {
		return marriage;
	}

	public void setMarriage(int marriage) {
		this.marriage = marriage;
	}

	public int getHomeCityId() {
		return homeCityId;
	}

	public void setHomeCityId(int homeCityId) {
		this.homeCityId = homeCityId;
	}

	public String getHomeCity() {
		return homeCity;
	}

	public void setHomeCity(String homeCity) {
		this.homeCity = homeCity;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public int getWorkCategory() {
		return workCategory;
	}

	public void setWorkCategory(int workCategory) {
		this.workCategory = workCategory;
	}

	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public int getWorkCityId() {
		return workCityId;
	}

	public void setWorkCityId(int workCityId) {
		this.workCityId = workCityId;
	}

	public String getWorkCity() {
		return workCity;
	}

	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}
}
