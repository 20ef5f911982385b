/*
 * Lists the user's bound bank cards and links to the add-card screen. The cards load in a
 * background task, which stores them in bankCardsInfo, and showBankCards then builds a fresh
 * adapter around that data.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.BankCardAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@ContentView(value = R.layout.activity_bank_list)
public class BankCardListActivity extends BaseActivity {

	@BindView(value = R.id.list)
	private ListView listView;
	private View placeholderView;

	private BankCardAdapter adapter;
	BindedBankCardsInfo bankCardsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showBackButton();

		setHeaderTitle("我的银行卡");
	}

	@Override
	protected void onResume() {
		// Reloading on every resume, not just in onCreate, refreshes the list after returning from
		// BankCardAddActivity.
		loadBankCards();
		super.onResume();
	}

	private void loadBankCards() {
		new BankCardListLoadTask(this).execute();
	}

	/**
	 * Expects bankCardsInfo to be set first; each call replaces the adapter, so earlier row state
	 * is discarded.
	 */
	final void showBankCards() {
		Map<String, Serializable> extraData = new HashMap<String, Serializable>();
		extraData.put("bindedBankCardsInfo", bankCardsInfo);

		adapter = new BankCardAdapter(getBaseActivity(), extraData);
		listView.setAdapter(adapter);
	}

	@OnClick(value = R.id.addBank)
	private void onAddBankClick(View v) {
		startActivity(BankCardAddActivity.class);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
