package com.beltarix.bolend.activity;

/** 分数从 0 数到芝麻分，圆环随之转到 (分数-350)/600 */
class ZhimaScoreRunnable implements Runnable {

	static final int SCORE_RANGE = 600;

	final ZhimaScoreActivity activity;
	final int score;

	ZhimaScoreRunnable(ZhimaScoreActivity activity, int score) {
		this.activity = activity;
		this.score = score;
	}

	@Override
	public void run() {
		activity.scoreProgressBar.setMax(SCORE_RANGE);
		// Counts up 10 every 10 ms, capped at score, and stops early if the page is finishing.
		// With minScore 350 and score 700, progress ends at 350 of 600.
		while (activity.currentScore < score && !activity.isFinishing()) {
			activity.currentScore = Math.min(score, activity.currentScore + 10);
			activity.scoreProgressBar.setProgress(Math.max(0, activity.currentScore - activity.minScore));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
