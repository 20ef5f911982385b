package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class PayWarningDismissListener implements DialogInterface.OnClickListener {
    final PayResultHandler activity;
    PayWarningDismissListener(PayResultHandler activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
