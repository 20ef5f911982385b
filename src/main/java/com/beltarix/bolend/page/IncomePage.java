package com.beltarix.bolend.page;

import com.beltarix.bolend.bean.LoanInvest;

import java.io.Serializable;
import java.util.List;

public class IncomePage implements Serializable {

	private List<LoanInvest> investList;

	public List<LoanInvest> getInvestList() {
		return investList;
	}

	public void setInvestList(List<LoanInvest> investList) {
		this.investList = investList;
	}
}
