/*
 * Toggles the loan form's agreement mark on each click. agreeState flips between 1 and 0, the icon
 * swaps between two drawables, and the preview button is enabled only while the state is 1.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.R;

class LoanAddAgreementClickListener implements View.OnClickListener {

    final LoanAddActivity activity;

    LoanAddAgreementClickListener(LoanAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than 1, including whatever value it starts with, counts as unchecked and
        // moves to 1.
        if (activity.agreeState == 1) {
            activity.agreeIcon.setImageDrawable(activity.getBaseActivity().getResources()
                    .getDrawable(R.drawable.borrow_14));
            activity.previewButton.setEnabled(false);
            activity.agreeState = 0;
        } else {
            activity.agreeIcon.setImageDrawable(activity.getBaseActivity().getResources()
                    .getDrawable(R.drawable.borrow_13));
            activity.previewButton.setEnabled(true);
            activity.agreeState = 1;
        }

    }

}
