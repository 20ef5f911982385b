/*
 * Lets the user change the account password by typing the old password and the new one twice.
 * Submission validates the fields locally in a fixed order, stopping at the first failure with a
 * message and focus on the relevant field; only when every check passes does it show progress and
 * start a background task with the old and new passwords.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.common.PhoneValidator;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

@ContentView(value = R.layout.activity_user_change_password)
public class ChangePasswordActivity extends BaseActivity {

	@BindView(value = R.id.old_password)
	private TextView oldPasswordText;

	@BindView(value = R.id.new_password)
	private TextView newPasswordText;

	@BindView(value = R.id.check_new_password)
	private TextView checkNewPasswordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("修改账号密码");

		// Focus starts on the old password; adjust-resize keeps the fields visible above the
		// keyboard.
		oldPasswordText.requestFocus();
		setAdjustResize();
	}

	@OnClick(value = R.id.submit)
	private void submitPasswordChange(View view) {
		String oldPassword = oldPasswordText.getText().toString();
		String newPassword = newPasswordText.getText().toString();
		String confirmPassword = checkNewPasswordText.getText().toString();

		// Emptiness is checked for all three fields before any format check, so the first blank
		// field is reported first.
		if (TextUtils.isEmpty(oldPassword)) {
			showMessage("请输入原密码");
			oldPasswordText.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(newPassword)) {
			showMessage("请输入新密码");
			newPasswordText.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(confirmPassword)) {
			showMessage("请输入确认密码");
			checkNewPasswordText.requestFocus();
			return;
		}

		// Format is checked only on the new password; the confirmation is compared afterwards by
		// equality.
		if (!PhoneValidator.isValidPassword(newPassword)) {
			showMessage("密码至少6位数字、字母或英文字符");
			newPasswordText.requestFocus();
			return;
		}

		if (oldPassword.equals(newPassword)) {
			showMessage("新密码不能和原密码一样。");
			newPasswordText.requestFocus();
			return;
		}

		if (!newPassword.equals(confirmPassword)) {
			showMessage("两次密码输入不一致");
			// On a mismatch focus goes to the new password field, not the confirmation.
			newPasswordText.requestFocus();
			return;
		}

		showProgressDialog(getBaseActivity());

		// Only the old and new passwords go to the task; the confirmation is used just for the
		// local check.
		new ChangePasswordTask(this, oldPassword, newPassword).execute();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
