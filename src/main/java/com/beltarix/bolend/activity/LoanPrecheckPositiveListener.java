/*
 * Handles the confirm button of the incomplete-profile dialog. It dismisses the dialog and opens
 * the verification screen for the step that LoanPrecheckTask stored in missingStep.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class LoanPrecheckPositiveListener implements DialogInterface.OnClickListener {

    final LoanPrecheckTask task;

    LoanPrecheckPositiveListener(LoanPrecheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Steps 1 and 11 both open the user-validate screen. Step 11 also passes the stored ID
        // card number and real name as the extras "identitycard" and "name". Step 2 opens the
        // extra-info screen, step 3 the photo screen, and any other value opens nothing.
        switch (task.activity.missingStep) {
            case 1:
                task.activity.startActivity(CheckStepUserValidateActivity.class);
                break;
            case 2:
                task.activity.startActivity(CheckStepUserExtInfoActivity.class);
                break;
            case 3:
                task.activity.startActivity(CheckStepPhotoCheckActivity.class);
                break;
            case 11:
                Map<String, Serializable> extras = new HashMap<String, Serializable>();
                extras.put("identitycard", task.activity.bankCardsInfo.getUserInfo().getIdCardNo());
                extras.put("name", task.activity.bankCardsInfo.getUserInfo().getRealName());
                task.activity.startActivity(CheckStepUserValidateActivity.class, extras);
                break;
            default:
                break;
        }
    }

}
