/*
 * Handles the confirm button of the low-balance dialog from PhaseConfirmTask: it closes the dialog
 * and calls UserActions.openOverRecharge with the activity and the shortfall held in task.owed.
 */
package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

import com.beltarix.bolend.service.UserActions;

class BalanceTopUpDismissListener implements DialogInterface.OnClickListener {
    final PhaseConfirmTask task;
    BalanceTopUpDismissListener(PhaseConfirmTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserActions.openOverRecharge(task.clickListener.adapter.activity, task.owed);
    }
}
