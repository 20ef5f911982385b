/*
 * Closes the cancel dialog shown after RepayBalanceCheckTask; pressing the button only dismisses
 * it and does not read the stored task.
 */
package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final RepayBalanceCheckTask task;
    CancelDismissListener(RepayBalanceCheckTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
