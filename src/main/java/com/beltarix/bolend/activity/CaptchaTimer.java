/*
 * Runs the captcha resend countdown with a one-second interval: each tick keeps the send button
 * disabled and hidden and shows the remaining seconds, and the finish hides the text and restores
 * the button with retry wording.
 */
package com.beltarix.bolend.activity;

import android.os.CountDownTimer;
import android.view.View;

class CaptchaTimer extends CountDownTimer {

	final GetPasswordCaptchaActivity activity;

	CaptchaTimer(GetPasswordCaptchaActivity activity, long millis) {
		super(millis, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendButton.setEnabled(false);
		activity.sendButton.setVisibility(View.GONE);
		activity.infoText.setVisibility(View.VISIBLE);
		// Integer division drops the fraction, so 4,999 ms left shows 4.
		activity.infoText.setText(millisUntilFinished / 1000 + "秒后可重新获取验证码");
	}

	@Override
	public void onFinish() {
		activity.infoText.setVisibility(View.GONE);
		activity.sendButton.setVisibility(View.VISIBLE);
		activity.sendButton.setText("重新获取验证码");
		activity.sendButton.setEnabled(true);
	}
}
