/*
 * Drives the SMS step of resetting the pay password. On creation it sends a captcha to the stored
 * account phone, or waits out the resend interval, then shows the number masked and watches the
 * code field. A CountDownTimer subclass replaces the resend button with a seconds-left label while
 * the interval runs, and restores the button when it ends. The wait is measured from the last send
 * time read from AccountUtils. A six-digit code starts the verification task, and onDestroy
 * cancels the timer.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.common.AccountUtils;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import org.apache.commons.lang3.math.NumberUtils;

@ContentView(value = R.layout.activity_get_captcha)
public class VerifyResetPayPasswordMsgActivity extends BaseActivity {

	@BindView(value = R.id.phone)
	private TextView phoneText;

	@BindView(value = R.id.captcha)
	TextView captchaText;

	@BindView(value = R.id.get_captcha)
	Button getCaptchaButton;

	@BindView(value = R.id.info)
	TextView infoText;

	@BindView(value = R.id.next)
	Button nextButton;

	private String phoneNumber;

	CaptchaCountDownTimer countDownTimer;

	String captcha;
	private long lastSendTime;
	private long currentTime;

	/**
	 * Each tick disables the resend button, fades it to half alpha, hides it and shows the
	 * remaining whole seconds; onFinish restores full alpha, re-enables the button and relabels it
	 * for resending.
	 */
	class CaptchaCountDownTimer extends CountDownTimer {

		public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			infoText.setVisibility(View.GONE);
			getCaptchaButton.setVisibility(View.VISIBLE);
			getCaptchaButton.setText("重新获取验证码");
			getCaptchaButton.setClickable(true);
			getCaptchaButton.setEnabled(true);
			getCaptchaButton.getBackground().setAlpha(255);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCaptchaButton.setClickable(false);
			getCaptchaButton.setEnabled(false);
			getCaptchaButton.getBackground().setAlpha(127);
			getCaptchaButton.setVisibility(View.GONE);
			infoText.setVisibility(View.VISIBLE);
			// Integer division truncates, so 4500 ms left shows 4.
			infoText.setText(millisUntilFinished / 1000 + "秒后可重新获取验证码");
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		showBackButton();
		this.setAdjustResize();
		setHeaderTitle("找回支付密码");

		phoneNumber = AccountUtils.getAccount(this.getBaseActivity());
		sendCaptcha(phoneNumber);
		// Keeps the first three characters and everything from index 7 on, masking four digits:
		// 12345678901 becomes 123****8901. A stored account shorter than seven characters makes
		// substring throw.
		phoneText.setText(this.phoneNumber.substring(0, 3) + "****"
				+ this.phoneNumber.substring(7));

		this.captchaText.requestFocus();
		this.captchaText.addTextChangedListener(new PayCaptchaWatcher(this));
	}

	@OnClick(value = R.id.get_captcha)
	private void onResendClick(View view) {
		if (!checkNetwork()) {
			return;
		}
		sendCaptcha(this.phoneNumber);
	}

	@OnClick(value = R.id.next)
	private void onNextClick(View view) {
		captcha = this.captchaText.getText().toString();
		// Only exactly six digits pass: 12a456 and 12345 are both rejected, and focus returns to
		// the field.
		if (!NumberUtils.isDigits(captcha) || captcha.length() != 6) {
			showMessage("验证码格式不正确");
			this.captchaText.requestFocus();
			return;
		}
		showProgressDialog(this.getBaseActivity());
		new PayCaptchaVerifyTask(this, phoneNumber).execute();
	}

	/**
	 * 发送验证码
	 */
	private void sendCaptcha(String phone) {
		currentTime = System.currentTimeMillis();
		lastSendTime = AccountUtils.getLastSendTime(this.getBaseActivity(),
				"3");
		// If a full interval has passed since the last send, a new send task starts and a
		// full-length timer is created but not started here. Otherwise no request is sent, and the
		// timer starts for just the remaining time.
		if (currentTime - lastSendTime >= AccountUtils.CAPTCHA_INTERVAL_MS) {
			countDownTimer = new CaptchaCountDownTimer(
					AccountUtils.CAPTCHA_INTERVAL_MS, 1000);
			getCaptchaButton.setText("正在发送验证码");
			getCaptchaButton.setClickable(false);
			getCaptchaButton.setEnabled(false);
			getCaptchaButton.getBackground().setAlpha(127);
			new PayCaptchaSendTask(this, phone).execute();
		} else {
			// Remaining wait = lastSendTime + interval − now; with a 60000 ms interval and a send
			// 20000 ms ago, the countdown runs 40000 ms.
			countDownTimer = new CaptchaCountDownTimer(
					lastSendTime + AccountUtils.CAPTCHA_INTERVAL_MS
							- currentTime, 1000);
			countDownTimer.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a tip that the SMS may be delayed, and the key is not passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.showTip("短信验证码可能略有延迟，请稍等。");
			return false;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching views after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
