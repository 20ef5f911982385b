package com.beltarix.bolend.ui;

import android.view.View;

/** The twin of HideBarTimer that slides the bottom bar back (target 0). */
public class ShowBarTimer extends HideBarTimer {

	/**
	 * Adds nothing to HideBarTimer; the caller passes the target offset.
	 */
	public ShowBarTimer(long millisInFuture, long interval, View bar, int targetOffset) {
		super(millisInFuture, interval, bar, targetOffset);
	}
}
