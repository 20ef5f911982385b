package com.beltarix.bolend.menu;

import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** Bank card menu: "解除绑定" returns RESULT_OK with the opener's extra "bankCard". */
@ContentView(R.layout.menu_bank_detail_dialog)
public class BankDetailMenuPopupWindow extends BaseActivity {

	@OnClick(R.id.btn_edit)
	private void onUnbindClick(View v) {
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@OnClick(R.id.btn_cancel)
	private void onCancelClick(View v) {
		finish();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
