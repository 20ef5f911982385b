package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.ChannelBank;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.lianlianpay.LianLianSDKRecharge;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import org.apache.commons.lang3.math.NumberUtils;

import java.math.BigDecimal;

/** 绑定银行卡：首次充值即绑卡 */
@ContentView(value = R.layout.activity_bank_add)
public class BankCardAddActivity extends BaseActivity {

	/**
	 * Fields without private are written from CardHolderLoadTask after the profile loads.
	 */
	@BindView(value = R.id.name)
	TextView nameText;

	@BindView(value = R.id.identitycard)
	TextView idCardText;

	@BindView(value = R.id.bankType)
	private TextView bankTypeText;

	@BindView(value = R.id.bankCardNo)
	private EditText cardNumberInput;

	@BindView(value = R.id.amount)
	private EditText amountInput;

	UserInfo holder;
	public ChannelBank selectedBank;
	public String cardNumber;
	public String amount;
	public String payPassword = "";
	public boolean rechange;
	public boolean overRechange;
	public BigDecimal overAmount;
	public LianLianSDKRecharge payOrder;
	/**
	 * The handler is created along with the activity and keeps a reference to it.
	 */
	public Handler handler = new PayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("绑定银行卡");
		setAdjustResize();
		pageContentDao = new PageContentDAO(getBaseActivity());

		rechange = getIntent().getBooleanExtra("rechange", false);
		overRechange = getIntent().getBooleanExtra("overRechange", false);
		// overAmount is null when the extra is absent. The amount is prefilled only when the flag
		// is set and a value came with it.
		overAmount = (BigDecimal) getIntent().getSerializableExtra("overAmount");
		if (overRechange && overAmount != null) {
			// BigDecimal keeps its scale when concatenated, so 100.50 appears as "100.50".
			amountInput.setText("" + overAmount);
		}
		new CardHolderLoadTask(this).execute();
	}

	@OnClick(value = R.id.bankCardSelect)
	private void onBankSelectClick(View v) {
		// The result is matched on resultCode 100 below, not on this request code.
		startActivityForResult(new Intent(this, BankListActivity.class), 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// BankListActivity must finish with result code 100, not RESULT_OK, and include a
		// "channelBank" extra. Any other result keeps the current selection.
		if (resultCode == 100 && data != null) {
			selectedBank = (ChannelBank) data.getSerializableExtra("channelBank");
			bankTypeText.setText(selectedBank.getBankName());
		}
	}

	@OnClick(value = R.id.next)
	private void onNextClick(View v) {
		// Spaces are removed, so grouped input such as "1234 5678 9012 3456" passes the digit
		// check.
		cardNumber = cardNumberInput.getText().toString().replace(" ", "");
		amount = amountInput.getText().toString();
		if (selectedBank == null) {
			showMessage("请选择银行");
		} else if (cardNumber.length() < 12 || !TextUtils.isDigitsOnly(cardNumber)) {
			showMessage("请输入正确的银行卡号");
		} else if (TextUtils.isEmpty(amount) || NumberUtils.toDouble(amount) <= 0) {
			showMessage("请输入正确的充值金额");
		} else {
			// Once validation passes, the checked values stay in cardNumber and amount for the pay
			// password step.
			UserActions.guardPayPassword(getBaseActivity(), pageContentDao, 2);
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
