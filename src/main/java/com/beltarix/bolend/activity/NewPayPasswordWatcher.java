/*
 * Switches the reset pay password screen between its two input layouts: the new password layout is
 * hidden, and the confirmation layout is shown and its input focused.
 */
package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** 输入6位新支付密码后进入确认步骤 */
class NewPayPasswordWatcher implements TextWatcher {

	final ResetPayPasswordActivity activity;

	NewPayPasswordWatcher(ResetPayPasswordActivity activity) {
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
		// Exactly six, not at least six: lengths 1 to 5 do nothing, and the switch is one-way,
		// since no branch shows the first layout again.
		if (s.length() == 6) {
			activity.newPasswordLayout.setVisibility(View.GONE);
			activity.checkPasswordLayout.setVisibility(View.VISIBLE);
			activity.checkPasswordInput.requestFocus();
		}
	}
}
