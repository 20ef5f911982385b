/*
 * Handles the cancel button of the incomplete-profile dialog: it only dismisses the dialog and
 * leaves the user on the loan form.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class LoanPrecheckDismissListener implements DialogInterface.OnClickListener {

    final LoanPrecheckTask task;

    LoanPrecheckDismissListener(LoanPrecheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
