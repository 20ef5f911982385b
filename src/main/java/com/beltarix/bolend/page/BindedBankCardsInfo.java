package com.beltarix.bolend.page;

import com.beltarix.bolend.bean.BankCard;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.UserMoney;

import java.io.Serializable;
import java.util.List;

public class BindedBankCardsInfo implements Serializable {

	private UserInfo userInfo;
	private UserMoney userMoney;
	private List<BankCard> userBankCardList;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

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
}
