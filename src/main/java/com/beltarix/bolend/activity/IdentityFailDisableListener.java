package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class IdentityFailDisableListener implements DialogInterface.OnClickListener {

    final IdentityVerifyTask verifyTask;

    IdentityFailDisableListener(IdentityVerifyTask verifyTask) {
        this.verifyTask = verifyTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        verifyTask.activity.nameEdit.setEnabled(false);
        verifyTask.activity.idCardEdit.setEnabled(false);
    }

}
