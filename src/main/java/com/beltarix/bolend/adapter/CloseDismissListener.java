package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class CloseDismissListener implements DialogInterface.OnClickListener {
    final RepayBalanceCheckTask watcher;
    CloseDismissListener(RepayBalanceCheckTask watcher) {
        this.watcher = watcher;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
