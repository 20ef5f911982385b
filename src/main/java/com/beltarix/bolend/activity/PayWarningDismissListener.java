package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class PayWarningDismissListener implements DialogInterface.OnClickListener {
    final PayResultHandler handler;
    PayWarningDismissListener(PayResultHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
