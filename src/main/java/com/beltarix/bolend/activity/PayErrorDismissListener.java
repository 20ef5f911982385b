package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class PayErrorDismissListener implements DialogInterface.OnClickListener {
    final PayResultHandler handler;
    PayErrorDismissListener(PayResultHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
