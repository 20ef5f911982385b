package com.beltarix.bolend.activity;

import android.text.TextUtils;
import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.LoanedPhaseAdapter;
import com.beltarix.bolend.adapter.LoanedInvestAdapter;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.bean.LoanPhase;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.http.ServerApi;
import com.beltarix.bolend.service.CardDrawables;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;

import java.math.BigDecimal;

/** 按id加载我借入的一笔借款，并显示详情。 */
class LoanedDetailLoadTask extends AsyncTaskBase<String, ApiException, Boolean> {

	final LoanedDetailActivity activity;

	LoanedDetailLoadTask(LoanedDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs off the UI thread and stores detailPage and loan on the activity, where applyResult
	 * reads them.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			activity.detailPage = ServerApi.getLoanDetail(activity.getBaseActivity(), activity.loanId);
			activity.loan = activity.detailPage.getLoan();
			return true;
		} catch (ApiException e) {
			publishError(e);
			return false;
		}
	}

	@Override
	protected void showError(ApiException... errors) {
		activity.hideProgressDialog();
		if (!ViewInjector.isSessionExpired(activity.getBaseActivity(), errors)) {
			activity.showMessage(errors[0].getMessage());
		}
	}

	@Override
	protected void applyResult(Boolean result) {
		activity.hideProgressDialog();
		// On failure the page closes, since there is no loan to show.
		if (!result) {
			activity.finish();
			return;
		}
		Loan loan = activity.loan;
		LoanPhase phase = loan.getCurrLoanPhase();
		activity.dataView.setVisibility(View.VISIBLE);
		activity.fromText.setText("我");
		activity.openTimeText.setText(CommonUtils.formatDate(loan.getOpenTime()));
		activity.monthsText.setText("" + loan.getRepayPhaseCount());
		activity.annualRateText.setText(loan.getAnnualInterestRate().intValue() + "%");
		activity.descText.setText(loan.getDescription());
		activity.iconImage.setImageDrawable(UserActions.getFaceDrawable(activity, loan.getIcon()));
		activity.borrowAmountPreText.setText("总利息");
		activity.interestTotalText.setText("" + loan.getInterest());
		// Repaying, finished and overdue (3 and 6 or above) show the amount actually raised;
		// earlier states show the amount asked for.
		activity.amountPreText.setText(loan.getState() == 3 || loan.getState() >= 6 ? "借到" : "借");
		activity.amountText.setText("" + (loan.getState() == 3 || loan.getState() >= 6
				? loan.getBiddingAmount() : loan.getAmount()).intValue());
		// Blank every field that only some states fill, so each state below starts from empty
		// views.
		activity.bidAmountPre.setText("");
		activity.bidAmountText.setText("");
		activity.bidInfoText.setText("");
		activity.bidAmountAfter.setText("");
		activity.payTimeText.setVisibility(View.GONE);
		activity.tipText.setText("");
		activity.prePayButton.setVisibility(View.GONE);
		activity.cardImage.setVisibility(View.GONE);
		// Funding ended with no reason text means the borrower still has to confirm the release;
		// this drives the confirm button.
		activity.pendingBid = loan.getState() == 2 && TextUtils.isEmpty(loan.getReasonDesc());
		activity.findViewById(R.id.confirm).setVisibility(activity.pendingBid ? View.VISIBLE : View.GONE);
		// The menu is offered only while funds are still being raised.
		activity.findViewById(R.id.menu).setVisibility(loan.getState() == 1 ? View.VISIBLE : View.GONE);
		// Overdue gets its own label, states up to 3 the normal one, and states 4 to 6 grey.
		activity.stateText.setBackgroundDrawable(activity.getResources().getDrawable(
				loan.getState() == 7 ? R.drawable.bg_bid_state_label_over
						: loan.getState() <= 3 ? R.drawable.bg_bid_state_label_normal : R.drawable.bg_bid_state_label_gray));
		switch (loan.getState()) {
			case 1: //筹款中
				activity.stateText.setText("筹款中");
				activity.timeLayout.setVisibility(View.VISIBLE);
				int minutes = loan.getRestMinutes();
				// Over an hour shows whole hours rounded up: 61 minutes gives 2, 120 gives 2.
				// Sixty or fewer shows minutes.
				activity.timeText.setText("" + (minutes > 60 ? (minutes + 59) / 60 : minutes));
				activity.timeUnitText.setText(minutes > 60 ? "小时" : "分钟");
				activity.bidAmountPre.setText("已筹到");
				activity.bidAmountText.setText("" + loan.getBiddingAmount().intValue());
				activity.bidInfoText.setText("元");
				break;
			case 2: //筹款结束
				activity.stateText.setText("筹款结束");
				if (activity.pendingBid) {
					activity.bidAmountPre.setText("已筹");
					activity.bidAmountText.setText("" + loan.getBiddingAmount().intValue());
					activity.bidInfoText.setText("元，请确认放款");
				} else {
					activity.bidAmountPre.setText(loan.getReasonDesc());
				}
				break;
			case 3: //还款中
				activity.stateText.setText("还款中");
				// ifRepay 2 is shown as this phase already paid; with no current phase nothing is
				// shown.
				if (phase != null && loan.getIfRepay() != 2) {
					showPhaseDue(phase, "本期应还");
				} else if (phase != null) {
					activity.bidAmountPre.setText("本期已经还清");
				}
				break;
			case 4: //已撤消
				activity.stateText.setText("已撤消");
				activity.bidAmountPre.setText("已于" + CommonUtils.formatDate(loan.getUpdateTime()) + "撤销了本次借款");
				break;
			case 5: //流标
				activity.stateText.setText("已流标");
				activity.bidAmountPre.setText(loan.getReasonDesc());
				break;
			case 6: //已结束
				activity.stateText.setText("已结束");
				activity.bidAmountPre.setText("本次借款于" + CommonUtils.formatDate(loan.getUpdateTime()) + "还完");
				break;
			case 7: //逾期
				activity.stateText.setText("逾期中");
				// Only the overdue state replaces the icon with the borrower's own head image.
				showOwnHead();
				if (phase != null) {
					showPhaseDue(phase, "逾期" + phase.getLoanerOverdueDays() + "天，应还");
				}
				break;
		}
		// Cancelled, failed and finished loans (4 to 6) also show a state card.
		if (loan.getState() >= 4 && loan.getState() <= 6) {
			activity.cardImage.setVisibility(View.VISIBLE);
			activity.cardImage.setImageDrawable(CardDrawables.getCardDrawable(activity, loan.getState()));
		}
		// A null or empty list hides the whole section instead of setting an empty adapter.
		boolean hasPhases = activity.detailPage.getLoanPhaseList() != null && !activity.detailPage.getLoanPhaseList().isEmpty();
		activity.phaseListLayout.setVisibility(hasPhases ? View.VISIBLE : View.GONE);
		if (hasPhases) {
			activity.phaseList.setAdapter(new LoanedPhaseAdapter(activity, activity.detailPage.getLoanPhaseList()));
		}
		boolean hasInvests = activity.detailPage.getInvestList() != null && !activity.detailPage.getInvestList().isEmpty();
		activity.lendListLayout.setVisibility(hasInvests ? View.VISIBLE : View.GONE);
		if (hasInvests) {
			activity.lendList.setAdapter(new LoanedInvestAdapter(activity, activity.detailPage.getInvestList()));
		}
	}

	/** 显示本期应还金额与截止日，并可提前还这一期。 */
	private void showPhaseDue(LoanPhase phase, String label) {
		// Due is planned principal plus planned interest, plus overdue interest when the overdue
		// flag is set: 1000 + 15 + 3 gives 1018.
		BigDecimal due = phase.getPlannedPhasePrincipal().add(phase.getPlannedPhaseInterest());
		if (phase.getLoanerOverdueFlag() > 0) {
			due = due.add(phase.getOverdueInterest());
		}
		activity.bidAmountPre.setText(label);
		activity.bidAmountText.setText("" + due);
		activity.bidInfoText.setText("元，截止");
		activity.payTimeText.setVisibility(View.VISIBLE);
		activity.payTimeText.setText(CommonUtils.formatDate(phase.getLoanerDuetime()));
		activity.prePayButton.setVisibility(View.VISIBLE);
		// The button stays visible but is enabled only when ifRepay is 0 or the loan is overdue.
		activity.prePayButton.setEnabled(activity.loan.getIfRepay() == 0 || activity.loan.getState() == 7);
		activity.prePayButton.setOnClickListener(new LoanedDetailPrePayListener(activity, phase.getPhaseId(), due));
	}

	/** 逾期时显示借款人自己的头像和名字。 */
	private void showOwnHead() {
		// Without userInfo the default icon and "我" set earlier stay in place.
		if (activity.userInfo == null) {
			return;
		}
		activity.iconImage.setVisibility(View.GONE);
		activity.headImage.setVisibility(View.VISIBLE);
		activity.fromText.setText(activity.userInfo.getRealName());
		// A version above 0 is added as the V query, so each new version gets its own URL;
		// otherwise a placeholder and a name label are shown.
		if (activity.userInfo.getHeadImgVer() > 0) {
			// The loader is initialised right before it is used.
			UrlImageLoader.init(activity);
			UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(activity) + activity.userInfo.getHeadImgURI()
					+ "?V=" + activity.userInfo.getHeadImgVer(), activity.headImage);
		} else {
			activity.headImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.friend_7));
			activity.nameText.setText(CommonUtils.getNameLabel(activity.userInfo.getRealName()));
		}
	}
}
