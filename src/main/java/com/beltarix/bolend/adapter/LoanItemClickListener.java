package com.beltarix.bolend.adapter;

import android.view.View;

import com.beltarix.bolend.activity.LoanedDetailActivity;
import com.beltarix.bolend.bean.Loan;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 点借入清单的一项，打开借入详情。 */
class LoanItemClickListener implements View.OnClickListener {

	final LoanListAdapter adapter;
	final Loan loan;

	LoanItemClickListener(LoanListAdapter adapter, Loan loan) {
		this.adapter = adapter;
		this.loan = loan;
	}

	@Override
	public void onClick(View v) {
		Map<String, Serializable> extras = new HashMap<String, Serializable>();
		// The detail page gets only the loan id under the extra "id". The Loan object itself is
		// not passed.
		extras.put("id", loan.getLoanId());
		adapter.activity.startActivity(LoanedDetailActivity.class, extras);
	}
}
