/*
 * Confirm button of the repayment prompt from RepayBalanceCheckTask: it closes the prompt, shows a
 * progress dialog on the loan list's activity, and starts RepayTask, which hides that dialog.
 */
package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class RepayConfirmClickListener implements DialogInterface.OnClickListener {
    final RepayBalanceCheckTask task;
    RepayConfirmClickListener(RepayBalanceCheckTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.clickListener.adapter.activity
                .showProgressDialog(task.clickListener.adapter.activity);
        new RepayTask(this).execute(new String[0]);
    }
}
