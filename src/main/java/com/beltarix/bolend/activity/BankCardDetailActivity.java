/*
 * Shows one bound bank card passed in the launching intent: bank icon, background, name and a
 * masked card number, plus a "more" header button. That button opens a menu popup with the same
 * card, and when the popup reports RESULT_OK this screen closes itself.
 */
package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.BankCard;
import com.beltarix.bolend.menu.BankDetailMenuPopupWindow;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@ContentView(value = R.layout.activity_bank_card_detail)
public class BankCardDetailActivity extends BaseActivity {

	@BindView(value = R.id.bankName)
	TextView bankNameText;
	@BindView(value = R.id.bankCardNo)
	TextView bankCardNoText;
	@BindView(value = R.id.bank_icon)
	ImageView bankIconView;
	@BindView(value = R.id.bank_bg)
	ImageView bankBgView;

	private BankCard bankCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();

		setHeaderTitle("银行卡详情");
		ViewInjector.showImageView(getBaseActivity(), R.id.more);

		// The intent must carry a BankCard under "bankCard"; bindBankInfo dereferences it without
		// a null check.
		bankCard = (BankCard) getIntent().getSerializableExtra("bankCard");
		bindBankInfo();
	}

	private void bindBankInfo() {
		bankIconView.setImageDrawable(UserActions.getMeIconDrawable(
				getBaseActivity(), bankCard.getBankId(), 1));
		bankBgView.setImageDrawable(UserActions.getDefaultMeDrawable(
				getBaseActivity(), bankCard.getBankId()));

		bankNameText.setText(bankCard.getBankName());
		// Only the last four digits stay visible, e.g. "6222020000001234" shows as "**** ****
		// ****1234" with no space before them; the number must have at least four characters or
		// substring throws.
		bankCardNoText.setText("**** **** ****"
				+ bankCard.getBankCardNo().substring(
						bankCard.getBankCardNo().length() - 4,
						bankCard.getBankCardNo().length()));
	}

	@OnClick(value = R.id.more)
	private void openBankDetailMenu(View view) {
		// The card goes to the popup as a Serializable extra under the same "bankCard" key this
		// screen reads.
		Map<String, Serializable> extraMap = new HashMap<String, Serializable>();
		extraMap.put("bankCard", bankCard);
		startActivityForResult(BankDetailMenuPopupWindow.class, 0, extraMap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts here; only the result code decides whether to close.
		if (resultCode == RESULT_OK) {
			finish();// 已解绑
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
