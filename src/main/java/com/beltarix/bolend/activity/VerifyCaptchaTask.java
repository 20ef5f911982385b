/*
 * Checks the entered code with the server for activity.mobile. When the server confirms it,
 * ResetPasswordActivity opens with the mobile number. Both values are read from
 * GetPasswordCaptchaActivity when the background step runs, so they must be set before the task
 * executes.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Async task that verifies the captcha code.
 */
class VerifyCaptchaTask extends AsyncTaskBase {

    final GetPasswordCaptchaActivity activity;

    VerifyCaptchaTask(GetPasswordCaptchaActivity act) {
        activity = act;
    }

    @Override
    protected void onPostExecute(Object result) {
        openResetPassword((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] errors) {
        showError((ApiException[]) errors);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return verifyCaptcha((String[]) params);
    }

    protected Boolean verifyCaptcha(String... params) {
        // A thrown ApiException leaves result false, so openResetPassword stays on this screen
        // after showError has reported the problem.
        Boolean result = false;
        try {
            result = ServerApi.verifyForgotPasswordCode(activity.getBaseActivity(),
                    activity.mobile, activity.code);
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

    protected void openResetPassword(Boolean result) {
        activity.hideProgressDialog();
        if (result) {
            // Only the mobile number is passed on, under the key mobile; the verified code is not.
            Map<String, Serializable> map = new HashMap<String, Serializable>();
            map.put("mobile", activity.mobile);
            activity.startActivity(ResetPasswordActivity.class, map);
        }
    }
}
