package com.beltarix.bolend.service;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final AppUpdater updateDialog;

    DismissListener(AppUpdater updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public void onClick(DialogInterface v, int id) {
        v.dismiss();
    }
}
