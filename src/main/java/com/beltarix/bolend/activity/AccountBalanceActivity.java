package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 账户余额 */
@ContentView(value = R.layout.activity_user_account_balance)
public class AccountBalanceActivity extends BaseActivity {

	@BindView(value = R.id.balance)
	private TextView balanceText;

	/**
	 * These fields are filled by the background tasks started from this screen, such as
	 * BalanceWithdrawCheckTask.
	 */
	UserMoney userMoney;
	UserInfo userInfo;
	BindedBankCardsInfo cardInfo;
	BindedBankCardsInfo bindedBankCards;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("账户余额");

		// A cached balance, if one exists, is shown at once. AccountBalanceLoadTask then fetches a
		// fresh one behind a progress dialog.
		pageContentDao = new PageContentDAO(getBaseActivity());
		userMoney = pageContentDao.getContentAs(getPageName(), UserMoney.class);
		if (userMoney != null) {
			showBalance();
		}
		showProgressDialog(getBaseActivity());
		new AccountBalanceLoadTask(this).execute();
	}

	void showBalance() {
		// Concatenating with "" turns the amount into its string form for the text view.
		balanceText.setText("" + userMoney.getBalanceAmount());
	}

	@OnClick(value = R.id.recharge)
	private void onRechargeClick(View v) {
		showProgressDialog(getBaseActivity());
		new RechargeCheckTask(this).execute();
	}

	@OnClick(value = R.id.withdraw)
	private void onWithdrawClick(View v) {
		// BalanceWithdrawCheckTask hides this dialog on both success and error.
		showProgressDialog(getBaseActivity());
		new BalanceWithdrawCheckTask(this).execute();
	}

	@OnClick(value = R.id.userMoneyLog)
	private void onMoneyLogClick(View v) {
		startActivity(UserMoneyLogListActivity.class);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
