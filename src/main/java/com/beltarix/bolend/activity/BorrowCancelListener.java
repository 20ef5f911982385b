/*
 * Cancel-button handler for both borrow dialogs; it only dismisses the dialog, leaving the balance
 * and the bid untouched.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class BorrowCancelListener implements DialogInterface.OnClickListener {

    final BorrowCheckTask borrowCheckTask;

    BorrowCancelListener(BorrowCheckTask borrowCheckTask) {
        this.borrowCheckTask = borrowCheckTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
