/*
 * Shows the card info and amount passed in the intent after a recharge. On confirm, it passes
 * control to UserActions.ensurePayPasswordSet with a PageContentDAO created in onCreate.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.UserActions;

@ContentView(value = R.layout.activity_recharge_success)
public class RechargeSuccessActivity extends BaseActivity {

	@BindView(value = R.id.bankCardNumberInfo)
	private TextView bankCardNumberView;
	
	@BindView(value = R.id.amount)
	private TextView amountView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showBackButton();
		setHeaderTitle("充值成功");

		// pageContentDao is an inherited field and must be set here before the confirm click uses
		// it.
		pageContentDao = new PageContentDAO(getBaseActivity());
		
		String bankCardNumber = getIntent().getStringExtra("bankCardNumberInfo");
		String amount = getIntent().getStringExtra("amount");
		
		bankCardNumberView.setText(bankCardNumber);
		amountView.setText("\uffe5"+amount);
		
	}

	@OnClick(value = R.id.confirm)
	private void onConfirmClick(View v) {
		UserActions.ensurePayPasswordSet(getBaseActivity(), pageContentDao);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
