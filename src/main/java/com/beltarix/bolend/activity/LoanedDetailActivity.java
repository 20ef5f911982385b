/*
 * Shows the detail of one loan the user borrowed, identified by the "id" intent extra. onCreate
 * reads the user info from cached bank-card page content, then calls refreshDetail, which runs
 * LoanedDetailLoadTask against this activity. The menu button opens LoanedDetailMenuPopupWindow
 * with the loan id and bid amount. A RESULT_OK from that window starts LoanConfirmTask in revoke
 * mode. The confirm button starts the same task without the flag.
 */
package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.menu.LoanedDetailMenuPopupWindow;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.bolend.page.LoanDetailPage;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/******************** 
 * 我借入的项的详细显示
 *
 */
@ContentView(value=R.layout.activity_loaned_detail)
public class LoanedDetailActivity extends BaseActivity  {

	@BindView(value=R.id.bidAmount_pre)
	TextView bidAmountPre;
	@BindView(value=R.id.bidAmount_after)
	TextView bidAmountAfter;
	@BindView(value=R.id.time_2)
	TextView timeUnitText;
	@BindView(value=R.id.timeLayout)
	LinearLayout timeLayout;
	@BindView(value = R.id.lendlist)
	ListView lendList;
	@BindView(value = R.id.phaselist)
	ListView phaseList;

	long loanId;
	Loan loan;
	LoanDetailPage detailPage;
	private long requestTime;
	UserInfo userInfo;

	@BindView(value = R.id.dataContent)
	View dataView;
	@BindView(value = R.id.from)
	TextView fromText;
	@BindView(value = R.id.months)
	TextView monthsText;
	@BindView(value = R.id.content)
	LinearLayout contentLayout;
	@BindView(value = R.id.annualInterestRate)
	TextView annualRateText;
	@BindView(value = R.id.interestTotal)
	TextView interestTotalText;
	@BindView(value = R.id.tip)
	TextView tipText;
	@BindView(value = R.id.desc)
	TextView descText;
	@BindView(value = R.id.time)
	TextView timeText;
	@BindView(value = R.id.payTime)
	TextView payTimeText;
	@BindView(value = R.id.amount_pre)
	TextView amountPreText;
	@BindView(value = R.id.prePay)
	Button prePayButton;

	@BindView(value = R.id.amount)
	TextView amountText;

	@BindView(value = R.id.bidAmount)
	TextView bidAmountText;

	@BindView(value=R.id.stateLabel)
	TextView stateText;

	@BindView(value = R.id.head)
	ImageView headImage;

	@BindView(value = R.id.nameLabel)
	TextView nameText;

	@BindView(value = R.id.bidInfoLabel)
	TextView bidInfoText;
	@BindView(value = R.id.borrow_amount_pre)
	TextView borrowAmountPreText;

	@BindView(value = R.id.openTime)
	TextView openTimeText;

	@BindView(value=R.id.icon)
	ImageView iconImage;
	@BindView(value=R.id.otherImg)
	ImageView otherImage;

	@BindView(value=R.id.card)
	ImageView cardImage;

	@BindView(value=R.id.myBidInfo)
	LinearLayout myBidInfoLayout;


	@BindView(value=R.id.phaselistLayout)
	LinearLayout phaseListLayout;
	@BindView(value=R.id.lendlistLayout)
	LinearLayout lendListLayout;

	boolean pendingBid=false;

	private BigDecimal amountDecimal = null;
	UserMoney userMoney = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("借入详情");
		timeLayout.setVisibility(View.GONE);
		// A missing extra yields id 0, which is still passed on to the load task.
		this.loanId = this.getIntent().getLongExtra("id", 0);
		pageContentDao=new PageContentDAO(getApplicationContext());
		// The cache entry is keyed by FragmentPage4's class name. When nothing is stored, userInfo
		// stays null, so code reading it must allow for that.
		BindedBankCardsInfo cached = pageContentDao.getContentAs(FragmentPage4.class.getName(), BindedBankCardsInfo.class);
		userInfo = cached == null ? null : cached.getUserInfo();
		// The dialog shown here is shown again inside refreshDetail, which shows its own so it can
		// also be called apart from onCreate.
		showProgressDialog(getBaseActivity());
		this.refreshDetail();
	}







	/**
	 * 根据id从服务器加载详细项目信息
	 */
	final void refreshDetail() {
		showProgressDialog(getBaseActivity());
		new LoanedDetailLoadTask(LoanedDetailActivity.this).execute();//获取数据
	}


	@OnClick(value=R.id.menu)
	private void onMenuClick(View v){
		Map<String, Serializable> extra = new HashMap<String, Serializable>();
		// Reads the loaded loan, so the menu only works once loan has been set. Before that, this
		// dereference fails.
		extra.put("loanId", loan.getLoanId());
		// intValue drops the fraction, so a bidding amount of 1500.75 is passed as 1500.
		extra.put("bidAmount", loan.getBiddingAmount().intValue());//传递投资的金额
		// Request code 0. The popup's result comes back through onActivityResult.
		startActivityForResult(LoanedDetailMenuPopupWindow.class, 0, extra);
	}

	/**
	 * 确认项目放款
	 * @param v
	 */
	@OnClick(value=R.id.confirm)
	private void onConfirmClick(View v) {
		showProgressDialog(getBaseActivity(), "确认中...");
		new LoanConfirmTask(LoanedDetailActivity.this).execute();//获取数据
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any RESULT_OK, whatever its requestCode, starts the
		// revoke task (second argument true).
		if (resultCode == RESULT_OK) {
			showProgressDialog(getBaseActivity(), "撤销中...");
			new LoanConfirmTask(this, true).execute();
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
