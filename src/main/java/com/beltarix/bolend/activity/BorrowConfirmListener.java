/*
 * Confirm handler for the lend dialog: it re-checks the balance and submits the bid only when the
 * balance covers the amount.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

class BorrowConfirmListener implements DialogInterface.OnClickListener {

    final BorrowCheckTask borrowCheckTask;

    BorrowConfirmListener(BorrowCheckTask borrowCheckTask) {
        this.borrowCheckTask = borrowCheckTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // longValue drops the fraction, so a balance of 99.99 against 100 reads as 99 and shows
        // the insufficient-balance message instead of submitting.
        if (borrowCheckTask.activity.userMoney.getBalanceAmount().longValue() < borrowCheckTask.activity.investAmount) {
            borrowCheckTask.activity.showMessage("很抱歉你的余额不足");
            return;
        }
        borrowCheckTask.activity.submitBid();
    }

}
