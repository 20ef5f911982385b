/*
 * doInBackground asks the server for the count, writes it under msgUnreadCount and updates the
 * message tabs, returning true; applyResult then refreshes badges only on success and only while
 * MainTabs is not finishing.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.AsyncTaskBase;

/** 取未读消息数，记下并刷新标签角标 */
class UnreadCountTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final MainTabs tabs;

	UnreadCountTask(MainTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			int unread = ServerApi.getUnreadCount(tabs);
			new PageContentDAO(tabs).putContent(PageContent.msgUnreadCount, String.valueOf(unread));
			UserActions.updateMessageTabs(tabs, 3);
			return true;
		} catch (ApiException e) {
			return false;
		}
	}

	@Override
	protected void applyResult(Boolean success) {
		if (success && !tabs.isFinishing()) {
			tabs.refreshTabBadges();
		}
	}
}
