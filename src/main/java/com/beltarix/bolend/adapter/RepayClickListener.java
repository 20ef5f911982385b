/*
 * Handles a tap on a repay button: shows a progress dialog, then runs RepayBalanceCheckTask, whose
 * result and error steps close that dialog.
 */
package com.beltarix.bolend.adapter;

import android.view.View;

import com.beltarix.bolend.bean.LoanPhase;

class RepayClickListener implements View.OnClickListener {
    final LoanListAdapter adapter;
    final LoanPhase phase;

    RepayClickListener(LoanListAdapter adapter, LoanPhase phase) {
        this.adapter = adapter;
        this.phase = phase;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showProgressDialog(adapter.activity, "确认中...");
        new RepayBalanceCheckTask(this).execute(new String[0]);
    }
}
