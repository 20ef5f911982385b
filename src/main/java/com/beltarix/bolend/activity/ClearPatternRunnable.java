/*
 * Clears the activity's lock pattern view when run. The pattern listener cancels pending runs of
 * it with removeCallbacks.
 */
package com.beltarix.bolend.activity;

class ClearPatternRunnable implements Runnable {

	final CreateGesturePasswordActivity activity;

	ClearPatternRunnable(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}

}
