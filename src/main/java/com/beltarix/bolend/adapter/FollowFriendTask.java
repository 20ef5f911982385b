/*
 * Toggles whether the user follows a recommended friend by calling the server on a background
 * thread, then refreshes the owning list. A friend who is not already REL_FRIEND, including a
 * blocked one, is added; a friend who is REL_FRIEND is removed back to a contact. Errors are shown
 * through onProgressUpdate. onPostExecute hides the dialog and, only on success, updates the
 * activity and the adapter.
 */
package com.beltarix.bolend.adapter;

import android.content.Context;

import com.beltarix.bolend.activity.FriendRecommendActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class FollowFriendTask extends AsyncTaskBase{
    final FriendRecommendAdapter adapter;
    final Friend friend;
    final Context context;

    FollowFriendTask(FriendRecommendAdapter adapter, Friend friend, Context context){
        this.adapter=adapter;
        this.friend=friend;
        this.context=context;
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((Boolean)o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        showError((ApiException[])values);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return updateRelation((String[])params);
    }

    protected Boolean updateRelation(String... params){
        boolean success = true;
        try {
            // The relation is set only after the server call returns without an exception, so an
            // ApiException leaves the shared Friend unchanged.
            if (friend.getRelation() != Friend.REL_FRIEND) {
                ServerApi.addFriend(context,friend.getFriendId());
                friend.setRelation(Friend.REL_FRIEND);
            } else {
                ServerApi.removeFriend(context,friend.getFriendId());
                friend.setRelation(Friend.REL_CONTACT);
            }
        } catch (ApiException e) {
            publishProgress(new ApiException[] { e });
            success = false;
        }
        return success;
    }

    protected void showError(ApiException... exception){
        adapter.activity.hideProgressDialog();
        // The dialog is hidden even when the error is a session expiry, and handleResult hides it
        // again when the false result arrives.
        if (!ViewInjector.isSessionExpired(adapter.activity, exception)) {
            adapter.activity.showMessage(exception[0].getMessage());
        }
    }

    protected void handleResult(Boolean success) {
        adapter.activity.hideProgressDialog();

        if (success) {
            ((FriendRecommendActivity) adapter.activity).updateFriend(friend);
            adapter.notifyDataSetChanged();
        }
    }

}
