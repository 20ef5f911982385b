package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.UserExt;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 个人资料里的家庭信息 */
@ContentView(R.layout.activity_check_user_ext_family)
public class UserExtFamilyActivity extends BaseActivity {

	@BindView(R.id.homeCity)
	EditText cityEdit;
	@BindView(R.id.homeAddress)
	EditText addressEdit;
	@BindView(R.id.marriage)
	TextView marriageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("家庭信息");
		// Ties the marriage field to the "marriage" option list. Its chosen key is read back on
		// save.
		EnumPicker.bind(marriageText, "marriage");
	}

	@OnClick(R.id.ok)
	private void onSaveClick(View v) {
		// Nothing is built or sent unless all three fields are filled. City and address are saved
		// trimmed.
		if (!EnumPicker.filled(this, marriageText, cityEdit, addressEdit)) {
			return;
		}
		UserExt ext = new UserExt();
		ext.setMarriage(EnumPicker.key(marriageText));
		ext.setHomeCity(cityEdit.getText().toString().trim());
		ext.setHomeAddress(addressEdit.getText().toString().trim());
		UserActions.submitHomeExt(this, ext);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
