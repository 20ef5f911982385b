package com.beltarix.bolend.ui;

import android.view.View;

/** Despite its name, the twin of HideBarTimer that slides the bottom bar back (target 0). */
public class ConfirmDialog extends HideBarTimer {

	public ConfirmDialog(long millisInFuture, long interval, View bar, int targetOffset) {
		super(millisInFuture, interval, bar, targetOffset);
	}
}
