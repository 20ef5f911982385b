/*
 * A Serializable message detail record with one accessor pair per field; unlike MessageMeta it
 * carries the body and sender but not the id or read state.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/** 消息详情 */
public class Message implements Serializable {

	private String title;
	private String content;
	private Timestamp createTime;
	private String fname;		// 发送人

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}
}
