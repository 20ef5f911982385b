/*
 * Collects a real name and an ID card number and checks both locally. Only when both pass does it
 * show a progress dialog and start the verification task. A single text watcher is attached to
 * both fields, so an edit in either one goes through the same handling.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.common.Validator;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/**
 * 实名认证
 */
@ContentView(value = R.layout.activity_user_validate)
public class UserValidateActivity extends BaseActivity {

	@BindView(value = R.id.name)
	TextView nameText;

	@BindView(value = R.id.identitycard)
	TextView identityCardText;

	@BindView(value = R.id.validate)
	Button validateButton;

	String realName;
	String identityCardNo;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		showBackButton();
		setHeaderTitle("实名认证");

		UserValidateTextWatcher textWatcher = new UserValidateTextWatcher(this);

		this.nameText.addTextChangedListener(textWatcher);
		this.identityCardText.addTextChangedListener(textWatcher);
	}

	@OnClick(value = R.id.validate)
	private void onValidateClick(View view) {
		// The values go into package-visible fields rather than locals, so they stay on the
		// activity object that is passed to the task.
		realName = this.nameText.getText().toString();
		identityCardNo = this.identityCardText.getText().toString();
		// Checks run in order and return on the first failure, so a bad name is reported before
		// the ID number is looked at, and no task or dialog starts.
		if (TextUtils.isEmpty(this.realName)
				|| !Validator.isName(this.realName)) {
			showMessage("请输入你的真实姓名");
			return;
		}

		if (TextUtils.isEmpty(this.identityCardNo)
				|| !Validator.isIdCardNo(this.identityCardNo)) {
			showMessage("请输入正确的身份证号");
			return;
		}

		showProgressDialog(this.getBaseActivity());
		new RealNameVerifyTask(this).execute();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
