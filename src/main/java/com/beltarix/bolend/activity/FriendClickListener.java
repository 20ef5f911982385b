/*
 * Opens the detail screen for a friend shown on the bid page.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.service.UserActions;

class FriendClickListener implements View.OnClickListener {

    final BidInfoDetailActivity activity;
    final Friend friend;

    FriendClickListener(BidInfoDetailActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        // A positive friendId opens the user detail with a fixed last argument of 1; zero or
        // negative ids fall back to the contact detail.
        if(friend.getFriendId() > 0) {
            UserActions.openUserDetail(activity.getBaseActivity(), friend, friend.getFriendId(), 1);
        } else {
            UserActions.openContactDetail(activity.getBaseActivity(), friend);
        }
    }

}
