/*
 * Click handler fixed to one index at construction; each click asks the activity to showFace with
 * that index.
 */
package com.beltarix.bolend.activity;

import android.view.View;

class LoanAddItemClickListener implements View.OnClickListener {

    final LoanAddActivity activity;
    final int faceIndex;

    LoanAddItemClickListener(LoanAddActivity activity, int faceIndex) {
        this.activity = activity;
        this.faceIndex = faceIndex;
    }

    @Override
    public void onClick(View v) {
        activity.showFace(faceIndex);
    }
}
