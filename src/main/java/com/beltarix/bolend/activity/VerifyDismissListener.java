/*
 * Button handler for the failed-identity dialog; it only dismisses, leaving the name and ID card
 * inputs enabled for correction.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class VerifyDismissListener implements DialogInterface.OnClickListener {

    final IdentityVerifyTask verifyTask;

    VerifyDismissListener(IdentityVerifyTask verifyTask) {
        this.verifyTask = verifyTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
