package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final RepayTask2 watcher;
    CancelDismissListener(RepayTask2 watcher) {
        this.watcher = watcher;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
