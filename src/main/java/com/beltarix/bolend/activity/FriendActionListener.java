/*
 * Each instance is bound to one friend and one action; a click dismisses the dialog, shows
 * progress on the activity, then asks the adapter to toggle follow or block for that friend.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

import com.beltarix.bolend.bean.Friend;

/** 关注/屏蔽对话框的按钮 */
class FriendActionListener implements DialogInterface.OnClickListener {

	final FriendRecommendActivity activity;
	final Friend friend;
	final boolean follow;

	FriendActionListener(FriendRecommendActivity activity, Friend friend, boolean follow) {
		this.activity = activity;
		this.friend = friend;
		this.follow = follow;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showProgressDialog(activity);
		// follow is fixed at construction: RecommendLongClickListener passes true for the positive
		// button and false for the negative one.
		if (follow) {
			activity.adapter.toggleFollow(activity, friend);
		} else {
			activity.adapter.toggleBlock(activity, friend);
		}
	}
}
