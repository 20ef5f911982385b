package com.beltarix.bolend.activity;

/** 在界面线程上把推送人数逐步加到服务器给的数。 */
class LoanSuccessUiRunnable implements Runnable {

	final LoanSuccessPollTimerTask task;

	LoanSuccessUiRunnable(LoanSuccessPollTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		LoanSuccessActivity activity = task.activity;
		// Clamped so the last step lands exactly on pushCount instead of passing it; the timer
		// stops once that count is reached.
		activity.counter = Math.min(activity.counter + activity.step, activity.pushCount);
		activity.pushCountText.setText("" + activity.counter);
		if (activity.counter >= activity.pushCount) {
			activity.timer.cancel();
		}
	}
}
