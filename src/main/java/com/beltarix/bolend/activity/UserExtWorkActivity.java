package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.UserExt;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 个人资料里的工作信息 */
@ContentView(R.layout.activity_check_user_ext_work)
public class UserExtWorkActivity extends BaseActivity {

	@BindView(R.id.workCity)
	EditText cityEdit;
	@BindView(R.id.workAddress)
	EditText addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackHint();
		showToastLong("工作信息");
	}

	@OnClick(R.id.ok)
	private void onSaveClick(View v) {
		for (EditText input : new EditText[] { cityEdit, addressEdit }) {
			if (TextUtils.isEmpty(input.getText().toString().trim())) {
				showProgress("请填写" + input.getHint());
				return;
			}
		}
		UserExt ext = new UserExt();
		ext.setWorkCity(cityEdit.getText().toString().trim());
		ext.setWorkAddress(addressEdit.getText().toString().trim());
		UserActions.submitUserExtraDetails(this, ext);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
