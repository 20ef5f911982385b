/*
 * Confirm handler for identity result dialogs: it dismisses the dialog and disables the name and
 * ID card inputs, so those values can no longer be edited on the validate screen.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class IdentityFieldsDisableListener implements DialogInterface.OnClickListener {

    final IdentityVerifyTask verifyTask;

    IdentityFieldsDisableListener(IdentityVerifyTask verifyTask) {
        this.verifyTask = verifyTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        verifyTask.activity.nameEdit.setEnabled(false);
        verifyTask.activity.idCardEdit.setEnabled(false);
    }

}
