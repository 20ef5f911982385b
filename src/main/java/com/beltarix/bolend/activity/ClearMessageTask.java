/*
 * Restores the gesture unlock prompt and its normal color; UnlockPatternListener posts it two
 * seconds after a wrong pattern and cancels it when a new pattern starts.
 */
package com.beltarix.bolend.activity;

import com.beltarix.bolend.R;

class ClearMessageTask implements Runnable {

	final UnlockGesturePasswordActivity activity;

	ClearMessageTask(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageText.setText(R.string.lockpattern_need_to_unlock);
		activity.messageText.setTextColor(activity.getResources().getColor(R.color.gesture_text));
	}
}
