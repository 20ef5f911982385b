/*
 * Asks for an ID card number and rejects empty or malformed input with a message. Otherwise it
 * shows a 验证中 progress dialog and starts a verification task with that number.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.common.Validator;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

@ContentView(value = R.layout.activity_verify_id_card)
public class VerifyIdCardNoActivity extends BaseActivity {

	@BindView(value = R.id.idCardNo)
	private TextView idCardNoText;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		showBackButton();
		this.setAdjustResize();
		setHeaderTitle("输入身份证号");
	}

	@OnClick(value = R.id.next)
	private void onConfirmClick(View view) {
		String idCardNo = this.idCardNoText.getText().toString();
		// The emptiness test runs first, so Validator.isIdCardNo only ever sees non-empty text.
		if (TextUtils.isEmpty(idCardNo) || !Validator.isIdCardNo(idCardNo)) {
			showMessage("请输入正确的身份证");
			return;
		}
		showProgressDialog(this.getBaseActivity(), "验证中");
		new IdCardVerifyTask(this, idCardNo).execute();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
