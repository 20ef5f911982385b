package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class CloseDismissListener implements DialogInterface.OnClickListener {
    final RepayBalanceCheckTask task;
    CloseDismissListener(RepayBalanceCheckTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
