package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.bolend.ui.ShowBarTimer;
import com.beltarix.bolend.ui.HideBarTimer;
import com.beltarix.common.Validator;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 借钱认证第一步：身份和学历。 */
@ContentView(R.layout.activity_check_user_validate)
public class CheckStepUserValidateActivity extends BaseActivity {

	@BindView(R.id.rootLayout)
	View rootLayout;
	@BindView(R.id.bottomBar)
	View bottomBar;
	@BindView(R.id.name)
	EditText nameEdit;
	@BindView(R.id.identitycard)
	EditText idCardEdit;
	@BindView(R.id.degree)
	EditText degreeEdit;
	@BindView(R.id.validate)
	Button validateButton;
	@BindView(R.id.cancel)
	Button cancelButton;

	String realName;
	String idCardNumber;
	String educationInfo;
	BindedBankCardsInfo bankCardsInfo;
	/**
	 * Starts at Integer.MIN_VALUE, below any real screen coordinate.
	 */
	int visibleBottom = Integer.MIN_VALUE;
	ShowBarTimer showBarTimer;
	HideBarTimer hideBarTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("身份认证");
		// Name and ID number are prefilled only when a "name" extra exists. "identitycard" is read
		// under the same check.
		if (getIntent().hasExtra("name")) {
			nameEdit.setText(getIntent().getStringExtra("name"));
			idCardEdit.setText(getIntent().getStringExtra("identitycard"));
		}
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ValidateKeyboardListener(this));
	}

	@OnClick(R.id.validate)
	private void onValidateClick(View v) {
		realName = nameEdit.getText().toString().trim();
		idCardNumber = idCardEdit.getText().toString().trim();
		// The education field is trimmed but not validated.
		educationInfo = degreeEdit.getText().toString().trim();
		// Checks run in order: name, then ID number. The first failure shows its message and
		// stops.
		if (!Validator.isName(realName)) {
			showMessage("请输入你的真实姓名");
			return;
		}
		if (!Validator.isIdCardNo(idCardNumber)) {
			showMessage("请输入正确的身份证号");
			return;
		}
		showProgressDialog(this, "正在认证...");
		// The task takes no parameters, so an empty array is passed.
		new IdentityVerifyTask(this).execute(new String[0]);
	}

	@OnClick(R.id.cancel)
	private void onCancelClick(View v) {
		finish();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
