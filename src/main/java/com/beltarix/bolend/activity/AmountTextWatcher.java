package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the recharge button while the amount field holds non-blank text. It does not check that
 * the text is a valid amount.
 */
class AmountTextWatcher implements TextWatcher {

	final RechargeActivity activity;

	AmountTextWatcher(RechargeActivity activity) {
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
		activity.rechargeButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
	}
}
