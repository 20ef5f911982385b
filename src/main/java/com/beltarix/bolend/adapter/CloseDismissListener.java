package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class CloseDismissListener implements DialogInterface.OnClickListener {
    final RepayTask2 watcher;
    CloseDismissListener(RepayTask2 watcher) {
        this.watcher = watcher;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
