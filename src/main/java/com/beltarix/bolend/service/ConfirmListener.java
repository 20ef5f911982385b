package com.beltarix.bolend.service;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater updateDialog;

    ConfirmListener(AppUpdater updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public void onClick(DialogInterface v, int id) {
        v.dismiss();
        updateDialog.updateConfirmed = true;
    }
}
