/*
 * Top-up button handler for the insufficient-balance dialog: it opens the recharge screen for the
 * missing amount.
 */
package com.beltarix.bolend.activity;

import android.content.DialogInterface;

import com.beltarix.bolend.service.UserActions;

import java.math.BigDecimal;

class RechargeDialogListener implements DialogInterface.OnClickListener {

    final BorrowCheckTask borrowCheckTask;

    RechargeDialogListener(BorrowCheckTask borrowCheckTask) {
        this.borrowCheckTask = borrowCheckTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        //借款时候充值。。
        BidInfoDetailActivity activity = borrowCheckTask.activity;
        // The shortfall is the invest amount minus the BigDecimal balance; for example, 500
        // against 120.50 gives 379.50.
        UserActions.openOverRecharge(activity.getBaseActivity(),
                new BigDecimal(activity.investAmount).subtract(activity.userMoney.getBalanceAmount()));
    }

}
