/*
 * Opens the user-detail screen for a friend when their row is tapped, using the activity held by
 * the blocklist adapter.
 */
package com.beltarix.bolend.adapter;

import android.view.View;

import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.service.UserActions;

class BlockedFriendClickListener implements View.OnClickListener{
	final FriendBlocklistAdapter parentAdapter;
	final Friend friend;
	
	BlockedFriendClickListener(FriendBlocklistAdapter parentAdapter, Friend friend){
		this.parentAdapter = parentAdapter;
		this.friend = friend;		
	}
	
	@Override
	public void onClick(View v) {
		UserActions.openUserDetail(parentAdapter.activity, friend, friend.getFriendId(), 1);
	}
}
