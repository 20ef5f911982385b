package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** 确认支付密码：两次一致才能提交 */
class CheckPayPasswordWatcher implements TextWatcher {

	final ResetPayPasswordActivity activity;

	CheckPayPasswordWatcher(ResetPayPasswordActivity activity) {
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
		String first = activity.newPasswordInput.getText().toString();
		// A match needs the full 6 characters and equality with the first entry. Otherwise
		// payPassword is cleared, so a stale value cannot be submitted.
		boolean same = s.length() == 6 && s.toString().equals(first);
		activity.payPassword = same ? first : "";
		activity.okButton.setEnabled(same);
		// The mismatch message appears only at full length, not on every keystroke.
		if (s.length() == 6 && !same) {
			activity.showMessage("两次输入的支付密码不一致");
		}
	}
}
