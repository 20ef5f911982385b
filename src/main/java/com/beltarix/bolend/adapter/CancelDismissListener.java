package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final RepayBalanceCheckTask watcher;
    CancelDismissListener(RepayBalanceCheckTask watcher) {
        this.watcher = watcher;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
