/*
 * Recomputes the loan form's repayment preview after every edit to the watched field. Only
 * afterTextChanged acts, so the refresh sees the final text of each edit.
 */
package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoanAddTextWatcher implements TextWatcher {

    final LoanAddActivity activity;

    LoanAddTextWatcher(LoanAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.refreshRepayPreview();
    }

}
