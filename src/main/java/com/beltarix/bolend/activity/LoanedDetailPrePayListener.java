package com.beltarix.bolend.activity;

import android.view.View;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** 借入详情的“还款”按钮：用支付密码还这一期。 */
class LoanedDetailPrePayListener implements View.OnClickListener {

	final LoanedDetailActivity activity;
	final long phaseId;
	final BigDecimal payMoney;

	LoanedDetailPrePayListener(LoanedDetailActivity activity, long phaseId, BigDecimal payMoney) {
		this.activity = activity;
		this.phaseId = phaseId;
		this.payMoney = payMoney;
	}

	@Override
	public void onClick(View v) {
		// The phase id and amount are fixed when the detail is drawn and go to
		// RepayLoanPhaseActivity as "phaseId" and "payMoney".
		Map<String, Serializable> extras = new HashMap<String, Serializable>();
		extras.put("phaseId", phaseId);
		extras.put("payMoney", payMoney);
		activity.startActivity(RepayLoanPhaseActivity.class, extras);
	}
}
