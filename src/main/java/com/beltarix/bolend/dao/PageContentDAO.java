/*
 * Key-value store of JSON strings looked up by id. putContent writes or overwrites a row through
 * createOrUpdate, and the getters return either the raw row or its value parsed by JsonUtils into
 * an object or list, returning null when the key is absent.
 */
package com.beltarix.bolend.dao;

import android.content.Context;

import com.beltarix.bolend.bean.PageContent;
import com.beltarix.common.JsonUtils;

import java.util.List;

public class PageContentDAO extends BaseDAO<PageContent> {

	public PageContentDAO(Context context) {
		super(context);
	}
	
	public <T> T getContentAs(String key, Class<T> clazz) {
		PageContent data = this.findById(key);
		T result = null;
		// True when clazz is PageContent or a supertype such as Object; the raw row, possibly
		// null, is then returned unparsed.
		if (clazz.isAssignableFrom(PageContent.class)) {
			result=(T) data;
			return result;
		} else {
			result = data != null ? JsonUtils.fromJson(data.getValue(), clazz) : null;
		}
		return result;
	}
	
	public <T> List<T> getListContent(String key, Class<T> clazz) {
		PageContent data = this.findById(key);
		return data != null ? JsonUtils.fromJsonList(data.getValue(), clazz) : null;
	}

	public void putContent(String key, String value) {
		PageContent data = new PageContent();
		data.setKey(key);
		data.setValue(value);
		this.save(data);
	}

	@Override
	Class<PageContent> getEntityClass() {
		return PageContent.class;
	}
}
