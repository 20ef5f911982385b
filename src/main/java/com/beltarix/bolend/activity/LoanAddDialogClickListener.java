/*
 * On click, opens the month-picker dialog preset to the number typed in monthText, and lets the
 * user cancel it.
 */
package com.beltarix.bolend.activity;

import android.text.TextUtils;
import android.view.View;

import com.beltarix.bolend.ui.CustomDialog;

class LoanAddDialogClickListener implements View.OnClickListener {

    final LoanAddActivity activity;

    LoanAddDialogClickListener(LoanAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity.getBaseActivity());
        String text = activity.monthText.getText().toString();
        // An empty field presets 0; otherwise the text is parsed as an int, e.g. "12" opens the
        // dialog at 12.
        CustomDialog dialog = builder.createMonthDialog(!TextUtils.isEmpty(text)?Integer.parseInt(text):0);
        dialog.setCancelable(true);
        dialog.show();
    }
}
