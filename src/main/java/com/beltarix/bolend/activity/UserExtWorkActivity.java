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

/** 个人资料里的工作信息 */
@ContentView(R.layout.activity_check_user_ext_work)
public class UserExtWorkActivity extends BaseActivity {

	@BindView(R.id.workCity)
	EditText cityEdit;
	@BindView(R.id.workAddress)
	EditText addressEdit;
	@BindView(R.id.workCategory)
	TextView workCategoryText;
	@BindView(R.id.workType)
	TextView workTypeText;
	@BindView(R.id.income)
	TextView incomeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("工作信息");
		// Each picker field is tied to its option list by name. EnumPicker.key returns the chosen
		// key on save.
		EnumPicker.bind(workCategoryText, "workCategory");
		EnumPicker.bind(workTypeText, "workType");
		EnumPicker.bind(incomeText, "income");
	}

	@OnClick(R.id.ok)
	private void onSaveClick(View v) {
		// All five fields must be filled before anything is sent. Text fields are trimmed, and
		// picker fields send their keys.
		if (!EnumPicker.filled(this, workCategoryText, workTypeText, incomeText, cityEdit, addressEdit)) {
			return;
		}
		UserExt ext = new UserExt();
		ext.setWorkCategory(EnumPicker.key(workCategoryText));
		ext.setWorkType(EnumPicker.key(workTypeText));
		ext.setIncome(EnumPicker.key(incomeText));
		ext.setWorkCity(cityEdit.getText().toString().trim());
		ext.setWorkAddress(addressEdit.getText().toString().trim());
		UserActions.submitWorkExt(this, ext);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
