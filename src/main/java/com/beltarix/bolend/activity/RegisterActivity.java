/*
 * Final registration step. The mobile number from the intent is saved as the username, the user
 * enters a password twice, and after local checks the encrypted password goes to
 * RegisterService.register with the PageContentDAO. One RegisterPasswordWatcher listens to both
 * fields. The screen skips the login requirement and links to the usage agreement.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.RegisterService;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.PasswordEncryptor;
import com.beltarix.common.PhoneValidator;

@ContentView(value = R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

	public String mobile;
	@BindView(value = R.id.new_password)
	EditText newPassword;
	@BindView(value = R.id.check_password)
	EditText checkPassword;
	@BindView(value = R.id.register)
	Button registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("设置密码");

		checkNetwork();

		mobile = getIntent().getStringExtra("mobile");
		// Saved when the screen opens, before registration runs, so the number is stored even if
		// the user leaves here.
		AccountUtils.saveUsername(getBaseActivity(), mobile);

		pageContentDao = new PageContentDAO(getBaseActivity());

		newPassword.requestFocus();
		showKeyboard(newPassword);

		// One watcher instance serves both password fields and gets this activity so it can reach
		// either of them.
		RegisterPasswordWatcher passwordTextWatcher = new RegisterPasswordWatcher(this);
		newPassword.addTextChangedListener(passwordTextWatcher);
		checkPassword.addTextChangedListener(passwordTextWatcher);
	}

	@Override
	public boolean requiresLogin() {
		return false;
	}

	@OnClick(value = R.id.protocol)
	public void showProtocol(View v) {
		// Started without a type extra, so ProtocolActivity shows type 0, the usage agreement.
		startActivity(ProtocolActivity.class);
	}

	@OnClick(value = R.id.register)
	private void onRegisterClick(View v) {

		String password = newPassword.getText().toString();
		String checkPass = checkPassword.getText().toString();

		// Checks run in order and stop at the first failure, moving focus to the field that needs
		// fixing. A mismatch refocuses the first field, not the confirmation field.
		if (TextUtils.isEmpty(password)) {
			showMessage("请输入密码");
			newPassword.requestFocus();
			return;
		}
		if (!PhoneValidator.isValidPassword(password)) {
			showMessage("密码至少6位数字、字母或英文字符");
			newPassword.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(checkPass)) {
			showMessage("请输入确认密码");
			checkPassword.requestFocus();
			return;
		}
		if (!password.equals(checkPass)) {
			showMessage("两次密码输入不一致");
			newPassword.requestFocus();
			return;
		}
		// The network is checked only after every local check passes, so input errors show before
		// network problems.
		if (!checkNetwork()) {
			return;
		}

		// Only the encrypted form leaves this method, and the plain password is never kept in a
		// field.
		RegisterService.register(getBaseActivity(), pageContentDao, mobile, PasswordEncryptor.encrypt(password));
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
