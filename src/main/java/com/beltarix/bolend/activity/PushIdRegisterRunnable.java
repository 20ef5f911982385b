/*
 * Reconciles the saved device token with the push registration id, running through the launcher's
 * handler. The registration id is saved only when it is non-empty.
 */
package com.beltarix.bolend.activity;

import android.text.TextUtils;

import com.umeng.message.UmengRegistrar;
import com.beltarix.common.AccountUtils;

class PushIdRegisterRunnable implements Runnable {

    final PushRegisterCallback callback;

    PushIdRegisterRunnable(PushRegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String savedToken = AccountUtils.getDeviceToken(callback.activity.getApplicationContext());
        String regId = UmengRegistrar.getRegistrationId(callback.activity.getApplicationContext());
        // Store the registration id when none is saved yet or the saved value does not match the pattern
        if (!TextUtils.isEmpty(savedToken)) {
            // A saved token that matches numberRangePattern is kept even when it differs from the
            // current registration id.
            if (!LauncherActivity.numberRangePattern.matcher(savedToken).matches() && !TextUtils.isEmpty(regId)) {
                AccountUtils.saveDeviceToken(callback.activity.getBaseActivity(), regId);
            }
        } else if (!TextUtils.isEmpty(regId)) {
            AccountUtils.saveDeviceToken(callback.activity.getBaseActivity(), regId);
        }
    }
}
