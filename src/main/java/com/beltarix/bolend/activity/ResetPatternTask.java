/*
 * Clears the drawn pattern; UnlockPatternListener posts it one second after a wrong attempt.
 */
package com.beltarix.bolend.activity;

class ResetPatternTask implements Runnable {

	final UnlockGesturePasswordActivity activity;

	ResetPatternTask(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}
}
