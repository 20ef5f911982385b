package com.beltarix.bolend.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 输入当前支付密码后进入修改页，旧密码由服务器在修改时校验 */
class PayPasswordInputWatcher implements TextWatcher {

	final ResetPayPasswordIndexActivity activity;

	PayPasswordInputWatcher(ResetPayPasswordIndexActivity activity) {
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
		// Fires as soon as the field holds six characters. The typed text goes to the change page
		// as "oldPassword", and this page then closes.
		if (s.length() == 6) {
			Map<String, Serializable> map = new HashMap<String, Serializable>();
			map.put("oldPassword", s.toString());
			activity.startActivity(ChangePayPasswordActivity.class, map);
			activity.finish();
		}
	}
}
