/*
 * Lets the user enter a top-up amount for a bank card passed in the intent. After a basic amount
 * check, it hands off to UserActions.guardPayPassword with argument 3. When the overRechange extra
 * is true, the amount field is prefilled with overAmount and the hint shows that amount. Text
 * changes go to an AmountTextWatcher built with this activity, and the public fields expose state
 * to the helper classes that receive it.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.BankCard;
import com.beltarix.bolend.bean.lianlianpay.LianLianSDKRecharge;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.UserActions;

import java.math.BigDecimal;

import org.apache.commons.lang3.math.NumberUtils;

@ContentView(value = R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {
	public String amountText;
	@BindView(value = R.id.bankCardName)
	private TextView bankCardNameView;
	public BankCard bankCard;
	String bankCardTail;

	@BindView(value = R.id.recharge)
	Button rechargeButton;

	@BindView(value = R.id.amount)
	TextView amountInput;

	private int rechargeType = 1;


	boolean overRecharge = false;
	private BigDecimal overAmount = new BigDecimal("0");

	/**
	 * Created during field initialisation, before onCreate, so RechargeHandler receives this
	 * activity before any views are bound.
	 */
	public Handler handler = createHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();

		pageContentDao = new PageContentDAO(getBaseActivity());

		setHeaderTitle("充值");
		//显示银行卡信息
		bankCard = (BankCard) getIntent().getSerializableExtra("bankCard");
		// The key must match the caller's overRechange exactly; false when absent.
		overRecharge = getIntent().getBooleanExtra("overRechange", false);
		// Read only when overRecharge is true; otherwise it can stay null.
		overAmount = (BigDecimal) getIntent().getSerializableExtra("overAmount");

		// Shows the bank name followed by the 尾号 label and the last four digits; a card number
		// ending in 1234 gives that label and 1234. The card number must be at least four
		// characters long.
		bankCardTail = bankCard.getBankName() + " 尾号" + bankCard.getBankCardNo().substring(bankCard.getBankCardNo().length() - 4, bankCard.getBankCardNo().length());
		bankCardNameView.setText(bankCardTail);

		//超额提示
		if (overRecharge) {
			// Concatenating with an empty string uses BigDecimal.toString, so a value such as
			// 150.00 is shown as 150.00.
			amountInput.setText("" + overAmount);
			amountInput.setEnabled(true);
			rechargeButton.setEnabled(true);
			amountInput.setHint("还款应充值金额" + overAmount + "元");
		}

		setAdjustResize();
		amountInput.requestFocus();
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
	}

	@OnClick(value = R.id.recharge)
	private void onRechargeClick(View v) {
		amountText = amountInput.getText().toString();
		if (TextUtils.isEmpty(amountText)) {
			showMessage("请输入充值金额");
			return;
		}
		if (NumberUtils.toDouble(amountText) <= 0) {
			showMessage("请输入正确的充值金额");
			return;
		}

		// The recharge is not started here; control passes to guardPayPassword with the value 3.
		UserActions.guardPayPassword(getBaseActivity(), pageContentDao, 3);
	}

	public LianLianSDKRecharge sdkRecharge;

	private Handler createHandler() {
		return new RechargeHandler(this);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
