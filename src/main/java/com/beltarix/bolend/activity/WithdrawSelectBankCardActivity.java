/*
 * Lists the bank cards bound to the account so one can be picked for withdrawal. The serialized
 * card info from the launching intent is put into a map under the same key, and the map is handed
 * to the list adapter.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.BankCardAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示已经绑定银行卡列表
 */
@ContentView(value = R.layout.activity_withdraw_bank_list)
public class WithdrawSelectBankCardActivity extends BaseActivity {

	@BindView(value = R.id.list)
	private ListView listView;

	private BindedBankCardsInfo bindedBankCardsInfo;

	private BankCardAdapter adapter;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		showBackButton();
		setHeaderTitle("选择提现的银行卡");

		this.bindedBankCardsInfo = (BindedBankCardsInfo) this.getIntent()
				.getSerializableExtra("bindedBankCardsInfo");
		initAdapter();
	}

	private void initAdapter() {
		// If the intent lacks the extra, null is stored under the key; HashMap accepts null
		// values, so the adapter receives it unchanged.
		Map<String, Serializable> extra = new HashMap<String, Serializable>();
		extra.put("bindedBankCardsInfo", this.bindedBankCardsInfo);
		this.adapter = new BankCardAdapter(this.getBaseActivity(), extra);
		this.listView.setAdapter(this.adapter);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
