package com.beltarix.bolend.service;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    ConfirmListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface v, int id) {
        v.dismiss();
        updater.updateConfirmed = true;
    }
}
