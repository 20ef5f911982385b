package com.beltarix.bolend.service;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.beltarix.bolend.activity.BankCardAddActivity;
import com.beltarix.bolend.activity.EditBankCardWithdrawInfoActivity;
import com.beltarix.bolend.activity.RechargeActivity;
import com.beltarix.bolend.activity.WithdrawActivity;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.menu.BankDetailMenuPopupWindow;
import com.beltarix.bolend.ui.CustomDialog;

/** 支付密码输满6位后关闭对话框并继续对应的操作 */
final class PayPasswordWatcher implements TextWatcher {

	final BaseActivity activity;
	final EditText input;
	final int type;
	final CustomDialog dialog;

	PayPasswordWatcher(final BaseActivity activity, final EditText input, final int type, final CustomDialog dialog) {
		this.activity = activity;
		this.input = input;
		this.type = type;
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Acts only when exactly six characters are present; any other length is ignored, so
		// typing past six does nothing.
		if (s.length() != 6) {
			return;
		}
		String password = input.getText().toString();
		dialog.dismiss();
		// type picks both the action and the activity class it casts to; a mismatched activity
		// throws ClassCastException, and other values do nothing.
		switch (type) {
		// These two actions read the password from the activity field, so it is stored before the
		// call.
		case 2:
			((BankCardAddActivity) activity).payPassword = password;
			UserActions.addBankCard((BankCardAddActivity) activity);
			break;
		case 3:
			UserActions.recharge((RechargeActivity) activity, password);
			break;
		case 4:
			UserActions.unbindBankCard((BankDetailMenuPopupWindow) activity, password);
			break;
		case 5:
			((EditBankCardWithdrawInfoActivity) activity).payPassword = password;
			UserActions.saveBankCardInfo((EditBankCardWithdrawInfoActivity) activity);
			break;
		case 6:
			UserActions.withdraw((WithdrawActivity) activity, password);
			break;
		default:
			break;
		}
	}
}
