/*
 * Dialog button handler that dismisses the dialog and then records the user's confirmation by
 * setting updateConfirmed on the shared AppUpdater.
 */
package com.beltarix.bolend.service;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    ConfirmListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.updateConfirmed = true;
    }
}
