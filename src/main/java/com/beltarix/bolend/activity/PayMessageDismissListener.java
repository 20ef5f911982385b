package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class PayMessageDismissListener implements DialogInterface.OnClickListener {
    final PayResultHandler handler;
    PayMessageDismissListener(PayResultHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
