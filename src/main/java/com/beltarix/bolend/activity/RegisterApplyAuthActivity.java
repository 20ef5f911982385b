/*
 * Verifies a registering phone number by SMS code. On creation it reads the "mobile" extra, asks
 * RegisterService to send a code, shows the number masked and attaches a text watcher to the code
 * field and the next button. The next button checks the code locally before passing it to
 * RegisterService.verifyCaptcha, and the resend button sends again when the network check passes.
 * CaptchaCountDownTimer swaps the resend button for a seconds countdown while it runs and restores
 * it at the end, and onDestroy cancels it.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.service.RegisterService;
import com.beltarix.common.AccountUtils;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import org.apache.commons.lang3.math.NumberUtils;

@ContentView(value = R.layout.activity_get_captcha)
public class RegisterApplyAuthActivity extends BaseActivity {

    private String mobileNumber;
    @BindView(value = R.id.captcha)
    TextView captchaInput;
    @BindView(value = R.id.phone)
    private TextView phoneText;
    @BindView(value = R.id.next)
    Button nextButton;
    @BindView(value = R.id.get_captcha)
    public Button captchaButton;
    @BindView(value = R.id.info)
    public TextView countdownInfo;
    public CaptchaCountDownTimer captchaTimer;
    public String devId;

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton();
        setAdjustResize();

        setHeaderTitle("手机验证");

        // Ticks every second over AccountUtils.CAPTCHA_INTERVAL_MS; this line only constructs the
        // timer.
        captchaTimer = new CaptchaCountDownTimer(AccountUtils.CAPTCHA_INTERVAL_MS, 1000 * 1);
        mobileNumber = getIntent().getStringExtra("mobile");

        RegisterService.sendCaptcha(this, mobileNumber);
        // Keeps the first three characters and everything from index 7 on, so the number needs at
        // least seven characters; 13812345678 displays as 138****5678.
        phoneText.setText(mobileNumber.substring(0, 3) + "****" + mobileNumber.substring(7));

        captchaButton.setText("获取验证码");


        captchaInput.requestFocus();
        captchaInput.addTextChangedListener(new CaptchaTextWatcher(captchaInput, nextButton));

    }


    @OnClick(value = R.id.get_captcha)
    private void resendCaptcha(View v) {
        if (checkNetwork()) {

            RegisterService.sendCaptcha(this, mobileNumber);
        }
    }

    private String captchaCode;

    @OnClick(value = R.id.next)
    public void onNextClick(View v) {

        if (checkNetwork()) {
            captchaCode = captchaInput.getText().toString();
            // Checks run in order: empty input gets the prompt, then anything that is not exactly
            // six digits, such as "12a456" or "12345", gets the format error; only a value like
            // "123456" reaches verifyCaptcha.
            if (TextUtils.isEmpty(captchaCode)) {
                showMessage("请输入短信验证码");
                captchaInput.requestFocus();
                return;
            } else if (NumberUtils.isDigits(captchaCode) == false || captchaCode.length() != 6) {
                showMessage("验证码格式不正确");
                captchaInput.requestFocus();
                return;
            }
            RegisterService.verifyCaptcha(getBaseActivity(), mobileNumber, captchaCode);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows a tip to wait for the SMS instead of leaving; super.onKeyDown is not called
        // for back or any other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTip("短信验证码可能略有延迟，请稍等。");
            return false;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its callbacks from touching the views of a destroyed screen.
        captchaTimer.cancel();
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    protected BaseActivity getBaseActivity() {

        return this;
    }

    public long lastSendTime;
    public long lastRegisterTime;


    public class CaptchaCountDownTimer extends CountDownTimer {


        public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores full background alpha, 255 against the 127 used while counting, and relabels
         * the button for a resend.
         */
        @Override
        public void onFinish() {
            countdownInfo.setVisibility(View.GONE);
            captchaButton.setVisibility(View.VISIBLE);
            captchaButton.setText("重新获取验证码");

            captchaButton.setClickable(true);
            captchaButton.setEnabled(true);
            captchaButton.getBackground().setAlpha(255);
        }

        /**
         * Runs about once a second; integer division drops the remainder, so 59500 ms left shows
         * "59秒后可重新获取验证码". Each tick disables and hides the button again, so it stays unusable for
         * the whole count.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            captchaButton.setClickable(false);
            captchaButton.setEnabled(false);
            captchaButton.getBackground().setAlpha(127);
            captchaButton.setVisibility(View.GONE);
            countdownInfo.setVisibility(View.VISIBLE);
            countdownInfo.setText(millisUntilFinished / 1000 + "秒后可重新获取验证码");

        }
    }

}
