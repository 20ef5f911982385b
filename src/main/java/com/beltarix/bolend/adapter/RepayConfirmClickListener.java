package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class RepayConfirmClickListener implements DialogInterface.OnClickListener {
    final RepayBalanceCheckTask watcher;
    RepayConfirmClickListener(RepayBalanceCheckTask watcher) {
        this.watcher = watcher;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        watcher.clickListener.adapter.activity
                .showProgressDialog(watcher.clickListener.adapter.activity);
        new RepayTask(this).start(new String[0]);
    }
}
