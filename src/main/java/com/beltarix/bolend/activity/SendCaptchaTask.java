/*
 * Asks the server to send a password-reset verification code to the mobile number and captcha type
 * fixed at construction. Afterwards it either starts the resend countdown or enables the send
 * button again.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;

/**
 * Async task that requests a verification code for the given mobile number.
 */
class SendCaptchaTask extends AsyncTaskBase {

    final GetPasswordCaptchaActivity activity;
    final String mobile;
    final String captchaType;

    SendCaptchaTask(GetPasswordCaptchaActivity act, String mobileNo, String type) {
        activity = act;
        mobile = mobileNo;
        captchaType = type;
    }

    @Override
    protected void onPostExecute(Object result) {
        onCaptchaSent((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendCaptcha((String[]) params);
    }

    protected Boolean sendCaptcha(String... params) {
        // Starts as false, so a thrown ApiException yields false and the send button is enabled
        // again. onCaptchaSent does nothing only when ServerApi itself returns null.
        Boolean result = false;
        try {
            result = ServerApi.sendForgotPasswordCode(activity.getBaseActivity(),
                    mobile, captchaType);
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
        }
        return result;
    }

    protected void showError(ApiException... errors) {
        activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
            activity.showMessage(errors[0].getMessage());
        }
    }

    protected void onCaptchaSent(Boolean result) {
        activity.hideProgressDialog();
        if (result != null) {
            if (result) {
                activity.showMessage("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001,\u8bf7\u7a0d\u5019...");
                // Records the send time under a key made of "2" followed by the mobile number. The
                // timer is then cancelled before it is started, so a countdown already running
                // restarts from the beginning.
                AccountUtils.saveTime(activity.getBaseActivity(),
                        System.currentTimeMillis(), "2" + mobile);
                // 开始倒计时
                activity.timer.cancel();
                activity.timer.start();
            } else {
                activity.sendButton.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
                activity.sendButton.setClickable(true);
                activity.sendButton.setEnabled(true);
            }
        }
    }
}
