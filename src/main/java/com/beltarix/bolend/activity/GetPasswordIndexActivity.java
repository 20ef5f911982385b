package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.PhoneValidator;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

@ContentView(R.layout.activity_password_get_index)
public class GetPasswordIndexActivity extends BaseActivity {

	@BindView(R.id.phone)
	EditText mobileInput;
	@BindView(R.id.next)
	Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setAdjustResize();
		setHeaderTitle("找回密码");

		// The watcher is added before setText, so the prefilled number also enables Next.
		mobileInput.addTextChangedListener(new GetPasswordMobileWatcher(this));
		String mobile = getIntent().getStringExtra("mobile");
		// A number passed in through the "mobile" extra takes priority over the device's own
		// number.
		mobileInput.setText(mobile != null ? mobile : getPhoneNumber());
		mobileInput.requestFocus();
	}

	@OnClick(R.id.next)
	private void onNextClick(View v) {
		String mobile = mobileInput.getText().toString();
		// Format is checked before the network, so invalid input never starts a request.
		if (!PhoneValidator.isMobile(mobile)) {
			showMessage("请输入正确的手机号码");
			mobileInput.requestFocus();
			return;
		}
		if (checkNetwork()) {
			UserActions.requestPasswordCaptcha(mobile, this);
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
