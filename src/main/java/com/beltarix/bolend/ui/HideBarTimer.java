package com.beltarix.bolend.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

/** Slides a bottom bar, step by step, until its bottom margin reaches the target (negative = below the screen). */
public class HideBarTimer extends CountDownTimer {

	private static final int STEP_PX = 4;

	private final View bar;
	private final int targetOffset;

	public HideBarTimer(long millisInFuture, long interval, View bar, int targetOffset) {
		super(millisInFuture, interval);
		this.bar = bar;
		this.targetOffset = targetOffset;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
		int delta = targetOffset - params.bottomMargin;
		if (delta == 0) {
			cancel();
			return;
		}
		params.bottomMargin += Math.max(-STEP_PX, Math.min(STEP_PX, delta));
		bar.setLayoutParams(params);
	}

	@Override
	public void onFinish() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
		params.bottomMargin = targetOffset;
		bar.setLayoutParams(params);
	}
}
