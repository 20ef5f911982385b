package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.BankCard;
import com.beltarix.bolend.bean.PayBankArea;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 完善提现银行卡的开户地区和支行 */
@ContentView(value = R.layout.activity_edit_bank_card_detail)
public class EditBankCardWithdrawInfoActivity extends BaseActivity {

	@BindView(value = R.id.bankCardName)
	private TextView bankCardNameText;

	@BindView(value = R.id.bankAddress)
	private TextView bankAddressText;

	@BindView(value = R.id.bankBranchName)
	private EditText branchNameInput;

	/**
	 * Kept in public fields, so the values are available after the pay password guard is started
	 * from onSaveClick.
	 */
	public BankCard bankCard;
	public PayBankArea payBankArea;
	public String branchName;
	public String payPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("完善银行卡信息");
		setAdjustResize();
		pageContentDao = new PageContentDAO(getBaseActivity());

		// The "bankCard" extra is required, and its number needs at least 4 characters for the
		// "尾号" suffix. A number like "6222001234" shows as "尾号1234".
		bankCard = (BankCard) getIntent().getSerializableExtra("bankCard");
		String no = bankCard.getBankCardNo();
		bankCardNameText.setText(bankCard.getBankName() + " 尾号" + no.substring(no.length() - 4));
	}

	@OnClick(value = R.id.bankAddress)
	private void onAreaClick(View v) {
		// The area picker is expected to answer with a "payBankArea" extra.
		startActivityForResult(new Intent(this, PayBankAreaActivity.class), 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The area is updated only for result code 100 with data. Any other result keeps the
		// previous choice.
		if (resultCode == 100 && data != null) {
			payBankArea = (PayBankArea) data.getSerializableExtra("payBankArea");
			bankAddressText.setText(payBankArea.getBankProvince() + " " + payBankArea.getBankCity());
		}
	}

	@OnClick(value = R.id.save)
	private void onSaveClick(View v) {
		// Stored before validation, so the field always holds the latest trimmed input.
		branchName = branchNameInput.getText().toString().trim();
		// Checks run in form order, and only the first missing item is reported.
		if (payBankArea == null) {
			showMessage("请选择开户地区");
		} else if (TextUtils.isEmpty(branchName)) {
			showMessage("请输入开户支行名称");
		} else {
			UserActions.guardPayPassword(getBaseActivity(), pageContentDao, 5);
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
