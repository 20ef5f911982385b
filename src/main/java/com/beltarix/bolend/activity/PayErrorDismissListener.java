package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class PayErrorDismissListener implements DialogInterface.OnClickListener {
    final PayResultHandler activity;
    PayErrorDismissListener(PayResultHandler activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
