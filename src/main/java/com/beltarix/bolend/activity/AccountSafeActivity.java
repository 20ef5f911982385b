package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/**
 * Security settings menu. Each row only opens another screen; nothing is loaded here.
 */
@ContentView(R.layout.activity_user_accountsafe)
public class AccountSafeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("账户安全");
	}

	@OnClick(R.id.updatePasswordLayout)
	private void onUpdatePasswordClick(View v) {
		startActivity(ChangePasswordActivity.class);
	}

	@OnClick(R.id.updatePayPasswordLayout)
	private void onUpdatePayPasswordClick(View v) {
		startActivity(ResetPayPasswordIndexActivity.class);
	}

	/**
	 * Recovering a forgotten pay password starts at the message verification screen. Changing a
	 * known one goes through ResetPayPasswordIndexActivity.
	 */
	@OnClick(R.id.getPayPasswordLayout)
	private void onGetPayPasswordClick(View v) {
		startActivity(VerifyResetPayPasswordMsgActivity.class);
	}

	@OnClick(R.id.updateGesture)
	private void onUpdateGestureClick(View v) {
		startActivity(CreateGesturePasswordActivity.class);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
