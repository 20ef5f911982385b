/*
 * Confirms a repayment: closes the prompt, shows a progress dialog on the loan list's activity,
 * and starts PayConfirmTask, which hides that dialog when it finishes.
 */
package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class PayConfirmDismissListener implements DialogInterface.OnClickListener {
    final PhaseConfirmTask task;
    PayConfirmDismissListener(PhaseConfirmTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.clickListener.adapter.activity.showProgressDialog(task.clickListener.adapter.activity);
        new PayConfirmTask(this).execute(new String[0]);
    }
}
