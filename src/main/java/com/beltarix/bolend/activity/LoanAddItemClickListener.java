package com.beltarix.bolend.activity;

import android.view.View;

class LoanAddItemClickListener implements View.OnClickListener {

    final LoanAddActivity activity;
    final int position;

    LoanAddItemClickListener(LoanAddActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.showFace(position);
    }
}
