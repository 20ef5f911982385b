package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 还款前补足余额的充值成功页 */
@ContentView(value = R.layout.activity_over_pay_success)
public class OverRechargeSuccessActivity extends BaseActivity {

	@BindView(value = R.id.bankCardNumberInfo)
	private TextView bankCardNumberText;

	@BindView(value = R.id.overPayInfo)
	private TextView overPayInfoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("充值成功");

		bankCardNumberText.setText(getIntent().getStringExtra("bankCardNumberInfo"));
		// The amount comes as a String extra and is shown as given, with no formatting.
		overPayInfoText.setText("已充值\uffe5" + getIntent().getStringExtra("amount") + "，请返回完成还款");
	}

	@OnClick(value = R.id.finish)
	private void onFinishClick(View v) {
		// Closing returns to the previous page, where the repayment is finished.
		finish();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
