package com.beltarix.bolend.page;

import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.bean.LoanInvest;
import com.beltarix.bolend.bean.LoanPhase;

import java.io.Serializable;
import java.util.List;

public class LoanDetailPage implements Serializable {

	private Loan loan;
	private List<LoanPhase> loanPhaseList;
	private List<LoanInvest> investList;

	public Loan getLoan() {
		return loan;
	}

	public void setLoan(Loan loan) {
		this.loan = loan;
	}

	public List<LoanPhase> getLoanPhaseList() {
		return loanPhaseList;
	}

	public void setLoanPhaseList(List<LoanPhase> loanPhaseList) {
		this.loanPhaseList = loanPhaseList;
	}

	public List<LoanInvest> getInvestList() {
		return investList;
	}

	public void setInvestList(List<LoanInvest> investList) {
		this.investList = investList;
	}
}
