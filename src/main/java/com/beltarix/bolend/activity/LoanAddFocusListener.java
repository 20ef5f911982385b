/*
 * Keeps the focused field visible: when the watched view gains focus, the form's scroll view is
 * scrolled to the bottom of its inner layout. Losing focus does nothing.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.base.BaseActivity;

class LoanAddFocusListener implements View.OnFocusChangeListener {

    final LoanAddActivity activity;

    LoanAddFocusListener(LoanAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            BaseActivity.scrollViewToBottom(activity.bidScrollView, activity.innerLayout);
        }
    }

}
