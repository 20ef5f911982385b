/*
 * Starts the repayment check for one loan phase from a list row. It shows a progress dialog
 * labelled as confirming, then runs PhaseConfirmTask, which hides the dialog again.
 */
package com.beltarix.bolend.adapter;

import android.view.View;

import com.beltarix.bolend.bean.LoanPhase;

class PhaseConfirmClickListener implements View.OnClickListener {
    final LoanListAdapter adapter;
    final LoanPhase phase;
    PhaseConfirmClickListener(LoanListAdapter adapter, LoanPhase phase) {
        this.adapter = adapter;
        this.phase = phase;
    }
    @Override
    public void onClick(View view) {
        adapter.activity.showProgressDialog(adapter.activity, "确认中...");
        new PhaseConfirmTask(this).execute(new String[0]);
    }    
}
