package com.beltarix.bolend.page;

import com.beltarix.bolend.bean.LoanInvest;
import com.beltarix.bolend.bean.LoanPhase;
import com.beltarix.bolend.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class LoanInvestDetailPage implements Serializable {

	private LoanInvest invest;
	private List<LoanPhase> loanPhaseList;
	private boolean ifBomb;		// 社交炸弹已启动
	private List<UserInfo> exposeNextUserInfoList;
	private long restMsec;

	public LoanInvest getInvest() {
		return invest;
	}

	public void setInvest(LoanInvest invest) {
		this.invest = invest;
	}

	public List<LoanPhase> getLoanPhaseList() {
		return loanPhaseList;
	}

	public void setLoanPhaseList(List<LoanPhase> loanPhaseList) {
		this.loanPhaseList = loanPhaseList;
	}

	public boolean isIfBomb() {
		return ifBomb;
	}

	public void setIfBomb(boolean ifBomb) {
		this.ifBomb = ifBomb;
	}

	public List<UserInfo> getExposeNextUserInfoList() {
		return exposeNextUserInfoList;
	}

	public void setExposeNextUserInfoList(List<UserInfo> exposeNextUserInfoList) {
		this.exposeNextUserInfoList = exposeNextUserInfoList;
	}

	public long getRestMsec() {
		return restMsec;
	}

	public void setRestMsec(long restMsec) {
		this.restMsec = restMsec;
	}
}
