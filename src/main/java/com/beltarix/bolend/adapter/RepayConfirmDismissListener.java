package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.service.UserActions;

class RepayConfirmDismissListener implements DialogInterface.OnClickListener {
    final RepayBalanceCheckTask watcher;
    RepayConfirmDismissListener(RepayBalanceCheckTask watcher) {
        this.watcher = watcher;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserActions.openOverRecharge((BaseActivity)watcher.clickListener.adapter.activity, watcher.owed);
    }
}
