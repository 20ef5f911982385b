package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/** 屏蔽或取消屏蔽 activity.friend，并记入本地朋友表 */
class UserBlockTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final UserDetailActivity activity;

	UserBlockTask(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Friend friend = activity.friend;
		try {
			// Toggle: any relation other than blocked becomes blocked, and blocked becomes a plain
			// contact.
			if (friend.getRelation() != Friend.REL_BLOCKED) {
				ServerApi.blockFriend(activity, friend.getFriendId());
				// The relation changes only after the server call returns, so a failed call leaves
				// it as it was.
				friend.setRelation(Friend.REL_BLOCKED);
			} else {
				ServerApi.unblockFriend(activity, friend.getFriendId());
				friend.setRelation(Friend.REL_CONTACT);
			}
			// The local table is written only after the server call succeeds.
			activity.friendDAO.saveFriend(friend);
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity, errors)) {
			activity.showMessage(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean success) {
		activity.hideProgressDialog();
		if (success) {
			activity.showBlockState();
			// The message follows the new relation, already set in doInBackground.
			activity.showMessage(activity.friend.getRelation() == Friend.REL_BLOCKED ? "已屏蔽" : "已取消屏蔽");
		}
	}
}
