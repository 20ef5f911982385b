/*
 * Holds a user's identity, credit, verification and profile fields on top of the home and work
 * details inherited from UserExt, and serializes with them. Most members store and return values
 * as given. A few turn stored codes into display values: gender into a Chinese label or a drawable
 * id from R, degree into a Chinese label, birthday into a half-decade label, and a long real name
 * into a shortened one. These methods return an empty string, or 0 for the drawable, when a code
 * has no match.
 */
package com.beltarix.bolend.bean;

import com.beltarix.bolend.R;

import java.io.Serializable;

public class UserInfo extends UserExt implements Serializable{

	/**
	 * Codes for the degree field; getDegreeLabel gives text only for bachelor, postgraduate, PhD
	 * and study, so junior, unknown, ungraduate, unset and any other value all label as an empty
	 * string.
	 */
	public static final int DEGREE_JUNIOR=1;
	public static final int DEGREE_BACHELOR=2;
	public static final int DEGREE_POSTGRADUATE=3;
	public static final int DEGREE_PHD=4;
	public static final int DEGREE_STUDY = 10; // 在校学生
	public static final int DEGREE_UNKNOWN=-1;
	public static final int DEGREE_UNGRADUATE=-2;
	public static final int DEGREE_UNSET=0;

	private static final long serialVersionUID = 5705977469889373371L;

	private long userId;
	private int creditRating;		// 信用等级
	private int idCardStatus;		// 身份证认证状态：0：未知 1：认证失败 2：认证成功
	private int imgStatus;			// 头像审核状态
	private int imgAuditFailedReason; // 头像审核失败原因
	private String imgResult;		// 头像审核失败原因
	private String realName;		// 真实姓名
	private int gender;				// 性别：1：男，2：女
	private String idCardNo;		// 身份证号
	private int birthday;			// 出生日期（yyyyMMdd，如19990101）
	private String userAddress;		// 用户地址
	private int degree;				// 学历：2:本科 3:硕士 4:博士 10:在校生
	private String school;			// 就读学校
	private String company;			// 就职单位
	private String headImgURI;
	private int headImgVer;
	private String issuePlace;		//身份证签发机关
	/**
	 * Declaring workType again hides the UserExt field of the same name, and getWorkType and
	 * setWorkType below override the inherited ones to use this copy, so on a UserInfo the UserExt
	 * field is not reached through those methods.
	 */
	private int workType;			// 职业类型
	private int zhimaScore;			// 芝麻信用分
	private int zhimaScoreMiniLimit; //芝麻分通过最小要求
	private String location;		// 定位
	private String alipayAuthToken; //芝麻信用同步的authToken


	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAlipayAuthToken() {
		return alipayAuthToken;
	}

	public void setAlipayAuthToken(String alipayAuthToken) {
		this.alipayAuthToken = alipayAuthToken;
	}

	public String getRealName() {
		return realName;
	}
	
	/**
	 * Null gives an empty string; a name longer than five chars keeps its first five and gains
	 * "...", so a seven-char name becomes five chars plus "...", while a five-char name is
	 * returned whole. Length counts Java chars.
	 */
	public String getRealNameLabel() {
		if(realName == null){
			return "";
		}
			
		if(realName.length() > 5)
			return realName.substring(0,5) + "...";
		
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}
	
	// 获取出生日期
	public int getBirthday() {
		return birthday;
	}
	
	// 返回年龄段
	public String getBirthdayLabel() {
		// Builds a half-decade label from the year: its tens digit, then 5 if the units digit is 5
		// or more, else 0, then 后. E.g. 19951231 gives year 1995, tens 9, units 5, so "95后";
		// 19880101 gives "85后"; 20030101 gives "00后". A zero or negative birthday returns an empty
		// string.
		String ageLabel = "";
		
		if(birthday > 0){
			int year = birthday / 10000;
			ageLabel = ((year / 10) % 10) + "" + (((year % 10) >= 5) ? 5 : 0) +"后";
		}
		
		return ageLabel;
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	public int getCreditRating() {
		return creditRating;
	}

	public void setCreditRating(int creditRating) {
		this.creditRating = creditRating;
	}
	
	// 获取身份证认证状态：0：未知 1：认证失败 2：认证成功
	public int getIdCardStatus() {
		return idCardStatus;
	}

	public void setIdCardStatus(int idCardStatus) {
		this.idCardStatus = idCardStatus;
	}

	public int getImgStatus() {
		return imgStatus;
	}

	public void setImgStatus(int imgStatus) {
		this.imgStatus = imgStatus;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public int getImgAuditFailedReason() {
		return imgAuditFailedReason;
	}

	public void setImgAuditFailedReason(int imgAuditFailedReason) {
		this.imgAuditFailedReason = imgAuditFailedReason;
	}
	public String getImgResult() {
		return imgResult;
	}

	public void setImgResult(String imgResult) {
		this.imgResult = imgResult;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}
	
	public String getSchool() {
		// A null school reads as an empty string, unlike getCompany, which returns null as stored.
		return this.school == null ? "" : this.school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getCompany() {
		return this.company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getGenderLabel(){
		String sex = "";
		// Only 1 and 2 have labels; 0 and any other code leave the empty string.
		switch(gender){
			case 0:
				
				break;
			case 1:
				sex = "男";
				break;
			case 2:
				sex = "女";
				break;
		}
		
		return sex;
	}
	
	public int getGenderId(){
		int sexImg=0;
		// Returns 0 when gender is neither 1 nor 2; Android treats 0 as no resource, so callers
		// check for it before loading the drawable.
		switch(gender){
			case 0:
				
				break;
			case 1:
				sexImg=R.drawable.male;
				break;
			case 2:
				sexImg=R.drawable.female;
				break;
		}
		
		return sexImg;
	}
	
	public String getDegreeLabel(){
		
		String degreeLabel = "";
		// Switches on getDegree() rather than the field, so a subclass that overrides getDegree
		// changes the label too.
		switch(getDegree()){
			case DEGREE_BACHELOR:
				degreeLabel = "本科";
				break;
			case DEGREE_POSTGRADUATE:
				degreeLabel = "硕士";
				break;
			case DEGREE_PHD:
				degreeLabel = "博士";
				break;
			case DEGREE_STUDY:
				degreeLabel = "在校生";
		}
		
		return degreeLabel;
	}

	public String getHeadImgURI() {
		return headImgURI;
	}

	public void setHeadImgURI(String headImgURI) {
		this.headImgURI = headImgURI;
	}

	public int getHeadImgVer() {
		return headImgVer;
	}

	public void setHeadImgVer(int headImgVer) {
		this.headImgVer = headImgVer;
	}

	public String getIssuePlace() {
		return issuePlace;
	}

	public void setIssuePlace(String issuePlace) {
		this.issuePlace = issuePlace;
	}

	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	public int getZhimaScore() {
		return zhimaScore;
	}

	public void setZhimaScore(int zhimaScore) {
		this.zhimaScore = zhimaScore;
	}

	public int getZhimaScoreMiniLimit() {
		return zhimaScoreMiniLimit;
	}

	public void setZhimaScoreMiniLimit(int zhimaScoreMiniLimit) {
		this.zhimaScoreMiniLimit = zhimaScoreMiniLimit;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
