/*
 * Receives the push registration callback and posts the token check to the launcher's handler, so
 * it runs on that handler's thread rather than the caller's.
 */
package com.beltarix.bolend.activity;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {

    final LauncherActivity activity;

    PushRegisterCallback(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered(String registrationId) {
        activity.handler.post(new PushIdRegisterRunnable(this));
    }
}
