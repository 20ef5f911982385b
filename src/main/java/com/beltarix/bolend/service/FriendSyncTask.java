package com.beltarix.bolend.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.beltarix.bolend.activity.FragmentPage2;
import com.beltarix.bolend.activity.MainTabs;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.bean.PhoneEntry;
import com.beltarix.bolend.dao.FriendDAO;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.dao.PhoneEntryDAO;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FriendSyncTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final FragmentPage2 page;
	final PageContentDAO dao;
	final FriendDAO friendDao;
	final Context context;

	FriendSyncTask(FragmentPage2 page, PageContentDAO dao, FriendDAO friendDao) {
		this.page = page;
		this.dao = dao;
		this.friendDao = friendDao;
		this.context = page.getActivity().getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			List<PhoneEntry> contacts = readContacts();
			if (contacts.size() > 0) {
				new PhoneEntryDAO(context).saveAll(contacts);
				ServerApi.uploadContacts(context, contacts);
			}
			Map<Long, Friend> known = new LinkedHashMap<Long, Friend>();
			List<Friend> old = friendDao.findAll();
			if (old != null) {
				for (Friend f : old) {
					known.put(f.getFriendId(), f);
				}
			}
			// 新出现的已注册通讯录朋友，最新的在前，加到 "newFriends"
			Map<Long, Friend> fresh = new LinkedHashMap<Long, Friend>();
			List<Friend> friends = ServerApi.getAllFriends(context);
			if (friends == null) {
				friends = new ArrayList<Friend>();
			}
			for (Friend f : friends) {
				if (f.getRelation() == Friend.REL_CONTACT && !known.containsKey(f.getFriendId())) {
					fresh.put(f.getFriendId(), f);
				}
			}
			List<Friend> cached = dao.getListContent("newFriends", Friend.class);
			if (cached != null) {
				for (Friend f : cached) {
					fresh.putIfAbsent(f.getFriendId(), f);
				}
			}
			friendDao.deleteAll();
			friendDao.saveAll(friends);
			if (fresh.size() > 0) {
				dao.putContent("newFriends", JsonUtils.toJson(new ArrayList<Friend>(fresh.values())));
			}
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	private List<PhoneEntry> readContacts() {
		Map<String, PhoneEntry> entries = new LinkedHashMap<String, PhoneEntry>();
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return new ArrayList<PhoneEntry>();
		}
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
				if (phone.length() == 13 && phone.startsWith("86")) {
					phone = phone.substring(2);
				}
				if (phone.length() > 0) {
					PhoneEntry entry = new PhoneEntry();
					entry.setPhone(phone);
					entry.setName(cursor.getString(0) == null ? phone : cursor.getString(0));
					entries.put(phone, entry);
				}
			}
			cursor.close();
		}
		return new ArrayList<PhoneEntry>(entries.values());
	}

	@Override
	protected void showError(ApiException... errors) {
		FriendSyncLauncher.running = false;
		if (page.getActivity() == null) {
			return;
		}
		page.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(page.getActivity(), errors)) {
			page.showToast(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean success) {
		FriendSyncLauncher.running = false;
		if (success && page.getActivity() != null) {
			page.hideProgressDialog();
			page.initData();
			page.showNewFriends();
			UserActions.updateMessageTabs(context, 1);
			((MainTabs) page.getActivity()).refreshTabBadges();
		}
	}
}
