package com.beltarix.bolend.bean;

import java.io.Serializable;

/** 应用版本信息 */
public class AppVersion implements Serializable {

	/**
	 * Compared with the installed versionName as dot-separated integers in
	 * AppUpdater.isNewerVersion; null means no update is offered.
	 */
	private String version;		// 最新版本号
	private String contactWay;		// 客服联系方式
	private String apkName;		// 安装包文件名
	private String url;		// 下载地址
	/**
	 * Compared, ignoring case, with the hex MD5 of the downloaded file; if null, verifyApk rejects
	 * every download.
	 */
	private String md5;		// 安装包校验值

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContactWay() {
		return contactWay;
	}

	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
