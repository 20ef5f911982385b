package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.common.AccountUtils;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

@ContentView(R.layout.activity_get_captcha)
public class GetPasswordCaptchaActivity extends BaseActivity {

	@BindView(R.id.captcha)
	EditText codeInput;
	@BindView(R.id.phone)
	TextView phoneText;
	@BindView(R.id.next)
	Button nextButton;
	@BindView(R.id.get_captcha)
	Button sendButton;
	@BindView(R.id.info)
	TextView infoText;

	String mobile;
	String code;
	CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setAdjustResize();
		setHeaderTitle("找回密码");

		mobile = getIntent().getStringExtra("mobile");
		// Assumes an 11-character number. For example, 12345678901 is shown as 123****8901.
		phoneText.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
		codeInput.addTextChangedListener(new CaptchaTextWatcher(this));
		codeInput.requestFocus();

		// 验证码刚由上一页发出，按剩余时间倒计时
		long left = AccountUtils.getLastSendTime(this, "2" + mobile)
				+ AccountUtils.CAPTCHA_INTERVAL_MS - System.currentTimeMillis();
		// left is the time remaining until the interval after the last send ends. At zero or
		// below, no countdown is started.
		if (left > 0) {
			timer = new CaptchaTimer(this, left);
			timer.start();
		}
	}

	@OnClick(R.id.get_captcha)
	private void onResendClick(View v) {
		if (!checkNetwork()) {
			return;
		}
		sendButton.setText("正在发送验证码");
		sendButton.setEnabled(false);
		showProgressDialog(this);
		new CaptchaFetchTask(this, mobile).execute(new String[0]);
	}

	void doSendSms(String phone, String sign) {
		// The timer is only created here, not started. onDestroy cancels it whether or not it ran.
		timer = new CaptchaTimer(this, AccountUtils.CAPTCHA_INTERVAL_MS);
		showProgressDialog(this);
		new SendCaptchaTask(this, phone, sign).execute(new String[0]);
	}

	@OnClick(R.id.next)
	private void onNextClick(View v) {
		code = codeInput.getText().toString();
		// Exactly six digits are required.
		if (!code.matches("\\d{6}")) {
			showMessage("验证码格式不正确");
			codeInput.requestFocus();
			return;
		}
		if (checkNetwork()) {
			showProgressDialog(this);
			new VerifyCaptchaTask(this).execute(new String[0]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showTip("短信验证码可能略有延迟，请稍等。");
			// super is not called for Back, so its default back handling does not run and the page
			// stays open.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops the countdown so it does not tick after the activity is destroyed.
			timer.cancel();
		}
	}

	@Override
	public boolean requiresLogin() {
		return false;
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
