/*
 * Changes the login password: both old and new passwords are encrypted with PasswordEncryptor and
 * sent to the server, whose boolean is the result. On success it confirms to the user, stores the
 * encrypted new password locally through AccountUtils and closes the activity. On an ApiException
 * the server message is shown unless the session expired.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.PasswordEncryptor;

class ChangePasswordTask extends AsyncTaskBase<String, ApiException, Boolean> {

    final ChangePasswordActivity activity;
    /**
     * Kept as plain text for the task's lifetime and encrypted only where it is used.
     */
    final String oldPassword;
    final String newPassword;

    ChangePasswordTask(ChangePasswordActivity activity, String oldPassword, String newPassword) {
        this.activity = activity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            return ServerApi.changeLoginPassword(activity.getBaseActivity(),
                    PasswordEncryptor.encrypt(oldPassword),
                    PasswordEncryptor.encrypt(newPassword)
            );
        } catch (ApiException e) {
            publishError(e);
            return false;
        }
    }

    @Override
    protected void showError(ApiException... exceptions) {
        activity.hideProgressDialog();
        if (ViewInjector.isSessionExpired(activity.getBaseActivity(), exceptions)) {
            return;
        }
        activity.showMessage(exceptions[0].getMessage());
    }

    @Override
    protected void onPostExecute(Boolean changed) {
        activity.hideProgressDialog();
        if (changed) {
            activity.showMessage("修改成功。");
            // Saved in encrypted form, as it was sent, never as plain text.
            AccountUtils.savePassword(activity.getBaseActivity(), PasswordEncryptor.encrypt(newPassword));
            activity.finish();
        }
    }

}
