/*
 * Opens the user-detail screen for a recommended friend when their row is tapped, using the
 * activity held by FriendRecommendAdapter.
 */
package com.beltarix.bolend.adapter;

import android.view.View;

import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.service.UserActions;

class RecommendFriendClickListener implements View.OnClickListener{
    final FriendRecommendAdapter adapter;
    final Friend friend;

    RecommendFriendClickListener(FriendRecommendAdapter adapter,Friend friend){
        this.adapter=adapter;
        this.friend=friend;
    }

    @Override
    public void onClick(View v) {
        UserActions.openUserDetail(adapter.activity,friend,friend.getFriendId(), 1);
    }
}
