package com.beltarix.bolend.page;

import com.beltarix.bolend.bean.BidInfo;
import com.beltarix.bolend.bean.UserInfo;

import java.io.Serializable;

public class BidInfoPage implements Serializable {

	private BidInfo bid;
	private UserInfo user;		// 借款人

	public BidInfo getBid() {
		return bid;
	}

	public void setBid(BidInfo bid) {
		this.bid = bid;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
