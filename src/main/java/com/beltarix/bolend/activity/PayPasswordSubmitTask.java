/*
 * Sets a new pay password through the server, or the first one when the user has none. On success
 * it shows a matching "changed" or "set" message, records in pageContentDao that a pay password
 * exists and closes the activity.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.common.AsyncTaskBase;

class PayPasswordSubmitTask extends AsyncTaskBase<String, ApiException, Boolean> {

    final ChangePayPasswordActivity activity;

    PayPasswordSubmitTask(ChangePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // With no existing pay password, the old value on the activity itself is replaced by
            // an empty string before sending.
            if (!activity.hasPayPassword) {
                activity.oldPayPassword = "";
            }
            return ServerApi.updatePayPassword(activity.getBaseActivity(), activity.oldPayPassword, activity.newPayPassword);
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
    protected void onPostExecute(Boolean saved) {
        activity.hideProgressDialog();
        if (saved) {
            String successMessage;
            if (activity.hasPayPassword) {
                successMessage = "修改成功。";
            } else {
                successMessage = "设置成功。";
            }
            activity.showMessage(successMessage);
            // Cached under the key hasPayPassword with value "1", so later reads of that key find
            // it set; the activity's own hasPayPassword flag is not changed.
            activity.pageContentDao.putContent("hasPayPassword", "1");
            activity.finish();
        }
    }

}
