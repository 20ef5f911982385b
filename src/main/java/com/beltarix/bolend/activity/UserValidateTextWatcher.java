/*
 * After an edit, re-reads both the name and ID card fields rather than only the edited text, so
 * one instance can watch either field and the validate button follows their combined state.
 */
package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class UserValidateTextWatcher implements TextWatcher {

	final UserValidateActivity activity;

	UserValidateTextWatcher(UserValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 姓名和身份证号都填了才能提交
		activity.validateButton.setEnabled(!TextUtils.isEmpty(activity.nameText.getText())
				&& !TextUtils.isEmpty(activity.identityCardText.getText()));
	}
}
