package com.beltarix.bolend.page;

import com.beltarix.bolend.bean.LoanInvest;

import java.io.Serializable;
import java.util.List;

public class InvestedListPage implements Serializable {

	private List<LoanInvest> investedList;

	public List<LoanInvest> getInvestedList() {
		return investedList;
	}

	public void setInvestedList(List<LoanInvest> investedList) {
		this.investedList = investedList;
	}
}
