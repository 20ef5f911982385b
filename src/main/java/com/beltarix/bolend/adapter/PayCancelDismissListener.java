/*
 * Closes the repayment prompt from PhaseConfirmTask when cancel is pressed; the stored task is not
 * read, so nothing else happens.
 */
package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class PayCancelDismissListener implements DialogInterface.OnClickListener {
    final PhaseConfirmTask task;
    PayCancelDismissListener(PhaseConfirmTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
