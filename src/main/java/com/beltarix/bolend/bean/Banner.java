/*
 * A Serializable banner record with plain accessors; BannerClickListener passes the whole object
 * and its url to Html5Activity when tapped.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/** 首页横幅 */
public class Banner implements Serializable {

	private String img;
	private String url;		// 点击打开的页面
	/**
	 * Start and end are java.sql.Timestamp values; nothing here checks whether the current time
	 * falls between them.
	 */
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * Unset fields, these included, stay null, as the class gives no defaults.
	 */
	private String shareTitle;
	private String shareContent;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
