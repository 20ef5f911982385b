/*
 * A Serializable message list row with id, title, time and read state, plus a slot for the
 * SlidingDeleteSlideView bound to the item.
 */
package com.beltarix.bolend.bean;

import com.beltarix.bolend.view.SlidingDeleteSlideView;

import java.io.Serializable;
import java.sql.Timestamp;

/** 消息列表项 */
public class MessageMeta implements Serializable {

	private long id;
	private String title;
	private Timestamp createTime;
	private boolean isread;

	/**
	 * transient keeps the view out of serialization, so a deserialized item has it null.
	 */
	public transient SlidingDeleteSlideView slideView;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public boolean isIsread() {
		return isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}
}
