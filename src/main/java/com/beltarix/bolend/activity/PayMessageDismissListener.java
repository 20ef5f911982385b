package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class PayMessageDismissListener implements DialogInterface.OnClickListener {
    final PayResultHandler activity;
    PayMessageDismissListener(PayResultHandler activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
