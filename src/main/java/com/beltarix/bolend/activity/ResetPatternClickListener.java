/*
 * Restarts gesture creation. It forgets the chosen pattern, clears the drawing, returns to the
 * Introduction stage, hides the reset text and refreshes the views, so the next pattern counts as
 * a new first choice.
 */
package com.beltarix.bolend.activity;

import android.view.View;

import com.beltarix.bolend.activity.CreateGesturePasswordActivity.Stage;

class ResetPatternClickListener implements View.OnClickListener {

	final CreateGesturePasswordActivity activity;

	ResetPatternClickListener(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.chosenPattern = null;
		activity.lockPatternView.clearPattern();
		activity.setStage(Stage.Introduction);
		activity.resetText.setVisibility(View.GONE);
		activity.refreshViews();
	}
}
