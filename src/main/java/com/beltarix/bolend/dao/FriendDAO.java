/*
 * Stores friends with derived pinyin and index-letter fields and reads them back by relation or in
 * pinyin order. Every save path goes through saveFriend, so those fields are filled before the row
 * is written.
 */
package com.beltarix.bolend.dao;

import android.content.Context;

import com.beltarix.bolend.bean.Friend;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.PinyinUtils;

import java.sql.SQLException;
import java.util.List;

public class FriendDAO extends BaseDAO<Friend>{
	
	public FriendDAO(Context context) {
		super(context);
	}
	
	@Override
	Class<Friend> getEntityClass() {
		return Friend.class;
	}
	
	public void saveAll(List<Friend> data) {
		if (data != null && data.size() > 0) {
			for (Friend e : data) {
				saveFriend(e);
			}
		}
	}
	
	public List<Friend> findByRelation(int relation) {
		List<Friend> result = null;
		try {
			// Returns null, not an empty list, when the query fails.
			result = dao.queryForEq("relation", relation);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public List<Friend> findAllSortedByPinyin() {
		List<Friend> result = null;
		try {
			result = dao.queryBuilder().orderBy("pinying", true).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public List<Friend> findFriends() {
		return findByRelation(Friend.REL_FRIEND);
	}
	
	public List<Friend> findBlocked() {
		return findByRelation(Friend.REL_BLOCKED);
	}
	
	public void saveFriend(Friend friend) {
		String pinyin=PinyinUtils.toPinyin(friend.getRealName());
		//存入数据库的时候先把小写过渡一番才行
		pinyin=pinyin.toLowerCase();
		friend.setRealName(friend.getRealName());
		friend.setPinying(pinyin);
		String letter =CommonUtils.getFirstLetter(pinyin);
		// The letter is upper-cased even though the pinyin was lowered, so index letters and sort
		// keys differ in case.
		friend.setLetter(letter.toUpperCase());
		save(friend);
	}
}
