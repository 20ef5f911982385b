/*
 * Decides the launcher's next screen. It stores the saved launch flag on the activity. On first
 * launch it opens the guide screen. Otherwise it opens the main tabs when both the saved user id
 * and token are non-empty, and the login screen when either is missing. The launcher is finished
 * afterwards.
 */
package com.beltarix.bolend.activity;

import android.text.TextUtils;

import com.beltarix.common.AccountUtils;

class LauncherNavigateRunnable implements Runnable {
    final LauncherActivity activity;

    LauncherNavigateRunnable(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstLaunch = AccountUtils.getLaunchFlag(activity.getBaseActivity());
        if (!activity.firstLaunch) {
            String uid = AccountUtils.getUserId(activity.getBaseActivity());
            String sid = AccountUtils.getToken(activity.getBaseActivity());

            // Both values must be present to skip login; an empty id or an empty token alone sends
            // the user to LoginActivity.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
                activity.startActivity(MainTabs.class);
                activity.finish();
            } else {
                activity.startActivity(LoginActivity.class);
            }
        } else {
            activity.startActivity(GuideActivity.class);
        }
        activity.finish();
    }
}
