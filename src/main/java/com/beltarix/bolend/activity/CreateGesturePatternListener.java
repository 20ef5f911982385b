/*
 * Drives the two-step gesture creation in CreateGesturePasswordActivity. A first pattern of at
 * least four cells is copied into chosenPattern and moves the stage to NeedToConfirm. A repeat
 * that equals it is saved, while a mismatch moves the stage to ConfirmWrong. Starting or clearing
 * a pattern cancels any pending clearPatternRunnable, so it cannot wipe a new drawing.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.R;
import com.beltarix.bolend.activity.CreateGesturePasswordActivity.Stage;
import com.beltarix.bolend.bean.Cell;
import com.beltarix.bolend.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

class CreateGesturePatternListener implements LockPatternView.OnPatternListener {

	final CreateGesturePasswordActivity activity;

	CreateGesturePatternListener(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternStart() {
		activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
		showRecordingStatus();
	}

	@Override
	public void onPatternCleared() {
		activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		if (pattern == null) {
			return;
		}

		// A confirmation needs a chosen pattern first. Reaching this branch without one is treated
		// as a broken state and throws.
		if (activity.stage == Stage.NeedToConfirm
				|| activity.stage == Stage.ConfirmWrong) {
			if (activity.chosenPattern == null) {
				throw new IllegalStateException(
						"null chosen pattern in stage 'need to confirm");
			}
			if (activity.chosenPattern.equals(pattern)) {
				activity.saveChosenPattern();
			} else {
				activity.setStage(Stage.ConfirmWrong);
			}
		} else if (activity.stage == Stage.Introduction
				|| activity.stage == Stage.ChoiceTooShort) {
			// A pattern of fewer than four cells, for example three, sets ChoiceTooShort and
			// leaves chosenPattern unchanged. Four or more cells are accepted.
			if (pattern.size() < 4) {
				activity.setStage(Stage.ChoiceTooShort);
			} else {
				// A copy is stored so that later changes to the passed list cannot alter the saved
				// choice.
				activity.chosenPattern = new ArrayList<Cell>(pattern);
				activity.setStage(Stage.NeedToConfirm);
			}
		} else {
			// Any other stage is unexpected while a pattern is being entered, so it fails fast.
			throw new IllegalStateException("Unexpected stage "
					+ activity.stage + " when " + "entering the pattern.");
		}
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {

	}

	private void showRecordingStatus() {
		activity.messageText
				.setText(R.string.lockpattern_recording_inprogress);
	}

}
