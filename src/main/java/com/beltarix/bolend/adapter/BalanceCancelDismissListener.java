package com.beltarix.bolend.adapter;

import android.content.DialogInterface;

class BalanceCancelDismissListener implements DialogInterface.OnClickListener {
    final PhaseConfirmTask task;
    BalanceCancelDismissListener(PhaseConfirmTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
