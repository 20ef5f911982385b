/*
 * Handles the preview button of the loan confirmation dialog. It dismisses the dialog and opens
 * LoanDoAddActivity, passing the activity's current loan and user info as extras under the keys
 * "loan" and "userInfo".
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class LoanConfirmNegativeListener implements DialogInterface.OnClickListener {

    final LoanPrecheckTask task;

    LoanConfirmNegativeListener(LoanPrecheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Map<String, Serializable> extras = new HashMap<String, Serializable>();
        extras.put("loan", task.activity.loan);
        extras.put("userInfo", task.activity.userInfo);
        task.activity.startActivity(LoanDoAddActivity.class, extras);
    }

}
