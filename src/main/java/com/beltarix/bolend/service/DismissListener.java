/*
 * Dialog button handler that dismisses the dialog without setting the updater's confirmation flag,
 * unlike the confirm handler.
 */
package com.beltarix.bolend.service;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    DismissListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
