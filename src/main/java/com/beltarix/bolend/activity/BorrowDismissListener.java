package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class BorrowDismissListener implements DialogInterface.OnClickListener {

    final BorrowCheckTask borrowCheckTask;

    BorrowDismissListener(BorrowCheckTask borrowCheckTask) {
        this.borrowCheckTask = borrowCheckTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
