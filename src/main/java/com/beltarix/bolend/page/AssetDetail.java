package com.beltarix.bolend.page;

import com.beltarix.bolend.bean.BankCard;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.bean.UserStatistics;

import java.io.Serializable;
import java.util.List;

public class AssetDetail implements Serializable {

	private UserMoney userMoney;
	private List<BankCard> userBankCardList;
	private UserStatistics userStatistics;

	public UserMoney getUserMoney() {
		return userMoney;
	}

	public void setUserMoney(UserMoney userMoney) {
		this.userMoney = userMoney;
	}

	public List<BankCard> getUserBankCardList() {
		return userBankCardList;
	}

	public void setUserBankCardList(List<BankCard> userBankCardList) {
		this.userBankCardList = userBankCardList;
	}

	public UserStatistics getUserStatistics() {
		return userStatistics;
	}

	public void setUserStatistics(UserStatistics userStatistics) {
		this.userStatistics = userStatistics;
	}
}
