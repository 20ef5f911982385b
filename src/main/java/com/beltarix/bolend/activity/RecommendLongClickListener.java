/*
 * A long press in the friend recommendation list opens a dialog titled with the friend's real
 * name, whose two buttons each hand the friend to a FriendActionListener.
 */
package com.beltarix.bolend.activity;

import android.view.View;
import android.widget.AdapterView;

import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.ui.CustomDialog;

class RecommendLongClickListener implements AdapterView.OnItemLongClickListener {

	final FriendRecommendActivity activity;

	RecommendLongClickListener(FriendRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Friend friend = activity.friends.get(position);
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage(friend.getRealName());
		// Labels read as undo actions when the relation is already REL_FRIEND or REL_BLOCKED; in
		// both cases the listener toggles.
		builder.setPositiveButton(friend.getRelation() == Friend.REL_FRIEND ? "取消关注" : "关注",
				new FriendActionListener(activity, friend, true));
		builder.setNegativeButton(friend.getRelation() == Friend.REL_BLOCKED ? "取消屏蔽" : "屏蔽",
				new FriendActionListener(activity, friend, false));
		builder.create().show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
