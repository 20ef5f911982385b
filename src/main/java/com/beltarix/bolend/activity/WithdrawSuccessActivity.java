/*
 * Shows the result of a withdrawal request using the card description and amount strings from the
 * intent. The done button hands off to UserActions.ensurePayPasswordSet with this screen's page
 * content DAO.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/**
 * 申请成功页面
 */
@ContentView(value = R.layout.activity_withdraw_success)
public class WithdrawSuccessActivity extends BaseActivity {

	@BindView(value = R.id.bankCardNumberInfo)
	private TextView bankCardNumberText;

	@BindView(value = R.id.amount)
	private TextView amountText;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		showBackButton();
		pageContentDao = new PageContentDAO(this.getBaseActivity());
		setHeaderTitle("提现成功");

		String bankCardNumber = this.getIntent().getStringExtra(
				"bankCardNumberInfo");
		String amount = this.getIntent().getStringExtra("amount");
		this.bankCardNumberText.setText(bankCardNumber);
		// The amount is prefixed with the full-width currency sign U+FFE5; if the extra is
		// missing, the text reads as that sign followed by null.
		this.amountText.setText("\uffe5" + amount);
	}

	@OnClick(value = R.id.done)
	private void onDoneClick(View view) {
		// pageContentDao is created in onCreate, so it is ready by the time this click can happen.
		UserActions.ensurePayPasswordSet(this.getBaseActivity(), pageContentDao);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
