/*
 * Fetches every friend of the user in the background and keeps the list on the task. On success,
 * only blocked friends are shown in FriendBlockListActivity's list view. A failed fetch is shown
 * through showError and leaves the list view's adapter unchanged.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.adapter.FriendBlocklistAdapter;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Async task that loads friend block list.
 */
class FriendBlockListLoadTask extends AsyncTaskBase {

    final FriendBlockListActivity activity;
    /**
     * Filled by loadFriends and read by refreshList. It stays null when the fetch fails, so
     * refreshList reads it only after a true result.
     */
    List<Friend> friends = null;

    FriendBlockListLoadTask(FriendBlockListActivity act) {
        activity = act;
    }

    @Override
    protected void onPostExecute(Object result) {
        refreshList((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadFriends((String[]) params);
    }

    protected Boolean loadFriends(String... params) {
        boolean success = true;
        try {
            friends = ServerApi.getAllFriends(activity.getBaseActivity());
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
            success = false;
        }
        return success;
    }

    protected void showError(ApiException... errors) {
        activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
            activity.showMessage(errors[0].getMessage());
        }
    }

    protected void refreshList(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            // Keeps only friends whose relation equals Friend.REL_BLOCKED. A new adapter replaces
            // the old one on each run, so repeated loads do not stack entries.
            List<Friend> blocked = new ArrayList<Friend>();
            for (Friend friend : friends) {
                if (friend.getRelation() == Friend.REL_BLOCKED) {
                    blocked.add(friend);
                }
            }
            activity.adapter = new FriendBlocklistAdapter(activity.getBaseActivity(), blocked);
            activity.listView.setAdapter(activity.adapter);
        }
    }
}
