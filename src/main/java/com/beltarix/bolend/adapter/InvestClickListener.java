/*
 * Opens the invest detail screen when a row of the invest list is tapped, using the adapter's
 * activity and that row's invest.
 */
package com.beltarix.bolend.adapter;

import android.view.View;

import com.beltarix.bolend.activity.InvestDetailActivity;
import com.beltarix.bolend.bean.LoanInvest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class InvestClickListener implements View.OnClickListener {
	final InvestListAdapter adapter;
	final LoanInvest invest;

	InvestClickListener(InvestListAdapter adapter, 
			LoanInvest invest) {
		super();
		this.adapter = adapter;
		this.invest = invest;
	}
	
	@Override
	public void onClick(View view) {
		// The keys "id" and "loanId" carry the invest's id and its loan's id to
		// InvestDetailActivity through the activity's startActivity(Class, Map).
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("id", invest.getInvestId());
		params.put("loanId", invest.getLoan().getLoanId());
		adapter.activity.startActivity(InvestDetailActivity.class, params);
	}
}
