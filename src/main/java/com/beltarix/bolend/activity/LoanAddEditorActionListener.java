/*
 * Hides the soft keyboard when the user presses the IME Done action or the Enter key. In that case
 * it returns true so the editor treats the action as handled; any other action returns false.
 */
package com.beltarix.bolend.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoanAddEditorActionListener implements TextView.OnEditorActionListener {

    final LoanAddActivity activity;

    LoanAddEditorActionListener(LoanAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event can be null when the action comes from the IME, so it is checked before its
        // key code is read.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.hideKeyboard();
            return true;
        }
        return false;
    }

}
