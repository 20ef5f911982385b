/*
 * Closes the single-button dialog that PayResultHandler builds for a payment result; the stored
 * handler is not read when the button is pressed.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class PayResultDismissListener implements DialogInterface.OnClickListener {
    final PayResultHandler handler;
    PayResultDismissListener(PayResultHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
