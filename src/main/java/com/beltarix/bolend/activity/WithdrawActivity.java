/*
 * Takes a withdrawal amount for a bank card passed in the intent, and shows the card as its bank
 * name plus the last four digits of its number. On confirm it checks the amount locally, then
 * shows a 确认中 dialog and starts the amount-check task.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.BankCard;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 设置提现金额
 */
@ContentView(value = R.layout.activity_withdraw)
public class WithdrawActivity extends BaseActivity {

	public String amount;
	public String bankCardDesc;
	public BankCard bankCard;

	@BindView(value = R.id.bankCardName)
	private TextView bankCardNameText;

	@BindView(value = R.id.amount)
	private TextView amountText;

	UserMoney userMoney;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		showBackButton();
		pageContentDao = new PageContentDAO(this.getBaseActivity());
		setHeaderTitle("提现申请");

		// The bankCard extra must be present and its number at least four characters long, or
		// building the description below throws.
		this.bankCard = (BankCard) this.getIntent().getSerializableExtra(
				"bankCard");

		// A card number ending in 1234 gives "<bank name> 尾号1234".
		this.bankCardDesc = this.bankCard.getBankName()
				+ " 尾号"
				+ this.bankCard.getBankCardNo().substring(
						this.bankCard.getBankCardNo().length() - 4,
						this.bankCard.getBankCardNo().length());
		this.bankCardNameText.setText(this.bankCardDesc);
	}

	@OnClick(value = R.id.withdraw)
	private void onWithdrawClick(View view) {
		this.amount = this.amountText.getText().toString();
		if (TextUtils.isEmpty(this.amount)) {
			showMessage("请输入提现金额");
			return;
		}

		if (NumberUtils.toDouble(this.amount) <= 0) {
			showMessage("请输入正确的提现金额");
			return;
		}

		showProgressDialog(this.getBaseActivity(), "确认中...");
		new WithdrawAmountCheckTask(this).execute();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
