/*
 * Requests a captcha sign from the server and, when one arrives, asks GetPasswordCaptchaActivity
 * to send the SMS code to the stored phone number with it. Errors go through publishProgress to
 * showError, and the background step then returns null.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

/**
 * Async task that loads a value from the server and then requests the SMS code
 * with it; the send button is re-enabled afterwards.
 */
class CaptchaFetchTask extends AsyncTaskBase {

    final GetPasswordCaptchaActivity activity;
    final String phone;

    CaptchaFetchTask(GetPasswordCaptchaActivity act, String mobilePhone) {
        activity = act;
        phone = mobilePhone;
    }

    @Override
    protected void onPostExecute(Object result) {
        onCaptchaFetched((String) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchCaptcha((String[]) params);
    }

    /**
     * Returns null when ApiException is thrown, and onCaptchaFetched treats that as having no
     * sign.
     */
    protected String fetchCaptcha(String... params) {
        String sign = null;
        try {
            sign = ServerApi.getCaptchaSign(activity.getBaseActivity());
        } catch (ApiException e) {
            publishProgress(new ApiException[]{e});
        }
        return sign;
    }

    protected void showError(ApiException... errors) {
        activity.hideProgressDialog();
        if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
            activity.showMessage(errors[0].getMessage());
        }
    }

    /**
     * Runs after both success and failure. With a null sign no SMS is sent, but the send button is
     * still relabelled, made clickable and enabled so the user can try again.
     */
    protected void onCaptchaFetched(String sign) {
        activity.hideProgressDialog();
        if (sign != null) {
            activity.doSendSms(phone, sign);
        }
        activity.sendButton.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
        activity.sendButton.setClickable(true);
        activity.sendButton.setEnabled(true);
    }
}
