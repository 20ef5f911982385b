/*
 * Confirm button of the low-balance dialog from RepayBalanceCheckTask: it closes the dialog and
 * calls UserActions.openOverRecharge with the activity and the shortfall held in task.owed.
 */
package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

import com.beltarix.bolend.service.UserActions;

class RepayTopUpDismissListener implements DialogInterface.OnClickListener {
    final RepayBalanceCheckTask task;
    RepayTopUpDismissListener(RepayBalanceCheckTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserActions.openOverRecharge(task.clickListener.adapter.activity, task.owed);
    }
}
