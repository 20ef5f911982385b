package com.beltarix.bolend.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard when the view is touched. */
public class KeyboardHideListener implements View.OnTouchListener {

	private final InputMethodManager imm;
	private final boolean consume;

	public KeyboardHideListener(InputMethodManager imm, boolean consume) {
		this.imm = imm;
		this.consume = consume;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return consume;
	}
}
