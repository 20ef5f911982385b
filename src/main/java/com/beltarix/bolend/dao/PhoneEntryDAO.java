/*
 * Stores phone entries with a pinyin field derived from each name and returns them ordered
 * ascending by that field.
 */
package com.beltarix.bolend.dao;

import android.content.Context;

import com.beltarix.bolend.bean.PhoneEntry;
import com.beltarix.common.PinyinUtils;

import java.sql.SQLException;
import java.util.List;

public class PhoneEntryDAO extends BaseDAO<PhoneEntry> {
	public PhoneEntryDAO(Context context) {
		super(context);
	}

	@Override
	Class<PhoneEntry> getEntityClass() {
		return PhoneEntry.class;
	}

	public void saveAll(List<PhoneEntry> data) {
		if (data != null && data.size() > 0) {
			for (PhoneEntry e : data) {
				// Unlike FriendDAO, the pinyin is stored exactly as returned, without
				// lower-casing, so the sort follows SQLite's case-sensitive ordering.
				e.setPinying(PinyinUtils.toPinyin(e.getName()));
				save(e);
			}
		}
	}

	public List<PhoneEntry> findAllSortedByPinyin() {
		List<PhoneEntry> result = null;
		try {
			result = dao.queryBuilder().orderBy("pinying", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

}
