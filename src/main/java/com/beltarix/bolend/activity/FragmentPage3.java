/*
 * Wallet tab showing the balance and the amounts owed to and by friends from a cached AssetDetail,
 * with buttons that open money-related screens. onActivityCreated reads the cache. Every onResume
 * starts AssetDetailLoadTask and redraws from whatever assetDetail holds at that moment.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseFragment;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.page.AssetDetail;
import com.beltarix.bolend.service.UserActions;

/**
 * My Money Page
 */
@ContentView(R.layout.fragment_3)
public class FragmentPage3 extends BaseFragment {
	@BindView(id = R.id.balance)
	private TextView balanceText;

	@BindView(id = R.id.totalInvestAmount)
	private TextView totalInvestText;

	@BindView(id = R.id.totalLoanAmount)
	private TextView totalLoanText;

	@BindView(id = R.id.totalToReturnPerson)
	private TextView toReturnPersonText;

	@BindView(id = R.id.totalToRepayPerson)
	private TextView toRepayPersonText;

	@BindView(id = R.id.totalToReturnPersonMoney)
	private TextView toReturnAmountText;

	@BindView(id = R.id.totalToRepayPersonMoney)
	private TextView toRepayAmountText;

	/**
	 * Last known bank card count, which picks the add-card or card-list screen; it keeps its
	 * previous value when the card list is null.
	 */
	private int bankCardCount = 0;

	AssetDetail assetDetail;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHeaderTitle("小金库");

		pageContentDao = new PageContentDAO(
				this.getActivity().getApplicationContext());
		// Null when nothing is cached yet; onResume then skips initData.
		assetDetail = pageContentDao.getContentAs(
				this.getPageName(), AssetDetail.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cached copy is redrawn only when one exists.
		loadAssetDetail();
		if (assetDetail != null) {
			initData();
		}
	}

	@Override
	public void initData() {
		balanceText.setText("" + assetDetail.getUserMoney().getBalanceAmount());
		if (assetDetail.getUserBankCardList() != null) {
			bankCardCount = assetDetail.getUserBankCardList().size();
		}
		if (assetDetail.getUserStatistics() != null) {
			toReturnPersonText.setText(assetDetail.getUserStatistics()
					.getTotalToReturnPerson() + "个朋友应还你");
			toReturnAmountText.setText(""
					+ assetDetail.getUserStatistics().getTotalToReturnAmount());
			toRepayPersonText.setText("应还"
					+ assetDetail.getUserStatistics().getTotalToRepayPerson()
					+ "个朋友");
			toRepayAmountText.setText(""
					+ assetDetail.getUserStatistics().getTotalToRepayAmount());
		}
	}

	private void loadAssetDetail() {
		new AssetDetailLoadTask(this).execute();
	}

	@OnClick(id = R.id.balance)
	public void onBalanceClick(View clickView) {
		this.startActivity(AccountBalanceActivity.class);
	}

	@OnClick(id = R.id.bankCard)
	public void onBankCardClick(View clickView) {
		// E.g. zero cards opens the add-card screen, two cards open the card list.
		if (bankCardCount == 0) {
			this.startActivity(BankCardAddActivity.class);
		} else {
			this.startActivity(BankCardListActivity.class);
		}
	}

	@OnClick(id = R.id.invested)
	public void onInvestedClick(View clickView) {
		this.startActivity(InvestedListActivity.class);
	}

	@OnClick(id = R.id.todayIncome)
	public void onIncomeClick(View clickView) {
		this.startActivity(IncomeListActivity.class);
	}

	@OnClick(id = R.id.withdraw)
	public void onWithdrawClick(View clickView) {
		// The progress dialog is shown before WithdrawCheckTask starts.
		showProgressDialog(this.getActivity());
		new WithdrawCheckTask(this).execute();
	}

	@OnClick(id = R.id.loaned)
	public void onLoanedClick(View clickView) {
		this.startActivity(LoanedListActivity.class);
	}

	@OnClick(id = R.id.recharge)
	public void onRechargeClick(View clickView) {
		UserActions.openRecharge(this.getFragment());
	}

	@OnClick(id = R.id.moneyLogMore)
	private void onMoneyLogClick(View clickView) {
		this.startActivity(UserMoneyLogListActivity.class);
	}

	@Override
	protected BaseFragment getFragment() {
		return FragmentPage3.this;
	}
}
