package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.UserExt;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.bolend.ui.ShowBarTimer;
import com.beltarix.bolend.ui.HideBarTimer;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 借钱认证第二步：家庭和工作地址。 */
@ContentView(R.layout.activity_check_user_ext_info)
public class CheckStepUserExtInfoActivity extends BaseActivity {

	@BindView(R.id.rootLayout)
	View rootLayout;
	@BindView(R.id.bottomBar)
	View bottomBar;
	@BindView(R.id.homeCity)
	EditText homeCityEdit;
	@BindView(R.id.homeAddress)
	EditText homeAddressEdit;
	@BindView(R.id.workCity)
	EditText workCityEdit;
	@BindView(R.id.workAddress)
	EditText workAddressEdit;
	@BindView(R.id.marriage)
	TextView marriageText;
	@BindView(R.id.workCategory)
	TextView workCategoryText;
	@BindView(R.id.workType)
	TextView workTypeText;
	@BindView(R.id.income)
	TextView incomeText;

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
		setHeaderTitle("补充资料");
		// Each picker text view is tied to its option list by name. The chosen key is read back
		// through EnumPicker.key.
		EnumPicker.bind(marriageText, "marriage");
		EnumPicker.bind(workCategoryText, "workCategory");
		EnumPicker.bind(workTypeText, "workType");
		EnumPicker.bind(incomeText, "income");
		// A global layout listener runs on every layout pass of the root, including those caused
		// by the soft keyboard opening or closing.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ExtInfoKeyboardListener(this));
	}

	@OnClick(R.id.ok)
	private void onSubmitClick(View v) {
		// Submission stops unless all eight inputs pass EnumPicker.filled, whether picker or text.
		if (!EnumPicker.filled(this, marriageText, homeCityEdit, homeAddressEdit, workCategoryText, workTypeText, incomeText,
				workCityEdit, workAddressEdit)) {
			return;
		}
		UserExt ext = new UserExt();
		// The picker fields send their keys, not the labels shown on screen.
		ext.setMarriage(EnumPicker.key(marriageText));
		ext.setWorkCategory(EnumPicker.key(workCategoryText));
		ext.setWorkType(EnumPicker.key(workTypeText));
		ext.setIncome(EnumPicker.key(incomeText));
		// Text fields are trimmed, so leading or trailing spaces are not submitted.
		ext.setHomeCity(homeCityEdit.getText().toString().trim());
		ext.setHomeAddress(homeAddressEdit.getText().toString().trim());
		ext.setWorkCity(workCityEdit.getText().toString().trim());
		ext.setWorkAddress(workAddressEdit.getText().toString().trim());
		UserActions.submitUserExt(this, ext);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
