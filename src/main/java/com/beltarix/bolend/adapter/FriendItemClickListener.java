/*
 * Sends a tap on a friend row to one of two screens, depending on whether the friend has a
 * positive server id.
 */
package com.beltarix.bolend.adapter;

import android.view.View;

import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.service.UserActions;

class FriendItemClickListener implements View.OnClickListener{
	final FriendListAdapter adapter;
	final Friend friend;
	
	FriendItemClickListener(FriendListAdapter adapter, Friend friend){
		this.adapter = adapter;
		this.friend = friend;
	}
	
	@Override
	public void onClick(View v) {
		// A positive id opens the user-detail screen; an id of zero or below opens the
		// phone-contact detail screen instead.
		if(friend.getFriendId()>0)
			UserActions.openUserDetail(adapter.fragment,friend,friend.getFriendId(), 1);
		else
			UserActions.openContactDetail(adapter.fragment,friend);
	}
}
