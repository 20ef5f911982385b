/*
 * A click handler that ignores the clicked view and starts a UserInfoLoadTask given this listener,
 * whose activity field it holds.
 */
package com.beltarix.bolend.service;

import android.view.View;

import com.beltarix.bolend.base.BaseActivity;

final class ForgotPayPasswordClickListener implements View.OnClickListener {

	final BaseActivity activity;

	ForgotPayPasswordClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new UserInfoLoadTask(this).execute(new String[0]);
	}
}
