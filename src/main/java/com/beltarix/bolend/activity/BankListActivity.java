/*
 * Screen for choosing a bank card type from the channel banks; the list is fetched once in
 * onCreate by a background task and shown through a ChannelBankAdapter.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.ChannelBankAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.ChannelBank;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

@ContentView(value = R.layout.activity_bank_select_list)
public class BankListActivity extends BaseActivity {

	@BindView(value = R.id.list)
	ListView listView;

	ChannelBankAdapter adapter;
	/**
	 * Starts empty rather than null, so code reading it before the load finishes sees no banks.
	 */
	List<ChannelBank> channelBanks = new ArrayList<ChannelBank>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeaderTitle("选择银行卡类型");

		showBackButton();
		loadBanks();

	}

	private void loadBanks() {
		new BankListLoadTask(this).execute();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
