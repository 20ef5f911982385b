/*
 * Orders friends by index letter in three bands: "@" first, other letters next, "#" or null last;
 * within a band it compares letters, then pinyin, as strings with null read as empty.
 */
package com.beltarix.common;

import com.beltarix.bolend.bean.Friend;

import java.util.Comparator;

/**
 * 好友按索引字母排序："@" 最前，"#" 最后，同字母再按拼音
 */
public class PinyinComparator implements Comparator<Friend> {

	@Override
	public int compare(Friend first, Friend second) {
		int byGroup = group(first.getLetter()) - group(second.getLetter());
		if (byGroup != 0) {
			return byGroup;
		}
		int byLetter = text(first.getLetter()).compareTo(text(second.getLetter()));
		return byLetter != 0 ? byLetter : text(first.getPinying()).compareTo(text(second.getPinying()));
	}

	private static int group(String letter) {
		if ("@".equals(letter)) {
			return 0;
		}
		return letter == null || "#".equals(letter) ? 2 : 1;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
