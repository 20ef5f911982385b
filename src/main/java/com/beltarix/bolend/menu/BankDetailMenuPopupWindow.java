package com.beltarix.bolend.menu;

import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** Bank card menu: "解除绑定" unbinds the opener's extra "bankCard" after the pay password, then returns RESULT_OK. */
@ContentView(R.layout.menu_bank_detail_dialog)
public class BankDetailMenuPopupWindow extends BaseActivity {

	@OnClick(R.id.btn_edit)
	private void onUnbindClick(View v) {
		UserActions.guardPayPassword(this, new PageContentDAO(this), 4);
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
