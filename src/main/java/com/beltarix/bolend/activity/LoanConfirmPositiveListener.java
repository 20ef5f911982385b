/*
 * Handles the confirm button of the loan confirmation dialog: it dismisses the dialog, then
 * publishes the loan through the activity of the precheck task.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class LoanConfirmPositiveListener implements DialogInterface.OnClickListener {

    final LoanPrecheckTask task;

    LoanConfirmPositiveListener(LoanPrecheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.activity.publishLoan();
    }

}
