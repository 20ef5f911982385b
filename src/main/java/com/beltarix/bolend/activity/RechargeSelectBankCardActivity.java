/*
 * Lists bank cards for a recharge by copying four intent extras, unchanged, into a map that
 * BankCardAdapter receives along with this activity. The map keys are the same names as the intent
 * extras.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.BankCardAdapter;
import com.beltarix.bolend.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@ContentView(value = R.layout.activity_recharge_bank_list)
public class RechargeSelectBankCardActivity extends BaseActivity {

	@BindView(value = R.id.list)
	private ListView listView;
	private Map<String, Serializable> extras;
	private BankCardAdapter bankCardAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("选择充值的银行卡");
		extras = new HashMap<String, Serializable>();
		// A missing extra is stored as a null value under its key, which HashMap allows, so all
		// four keys are always present.
		extras.put("bindedBankCardsInfo", getIntent().getSerializableExtra("bindedBankCardsInfo"));
		extras.put("overRechange", getIntent().getSerializableExtra("overRechange"));
		extras.put("rechange", getIntent().getSerializableExtra("rechange"));
		extras.put("overAmount", getIntent().getSerializableExtra("overAmount"));
		
		setupList();
	}

	/**
	 * Must run after extras is filled, because the adapter is built from it.
	 */
	private void setupList() {
		bankCardAdapter = new BankCardAdapter(getBaseActivity(), extras);
		listView.setAdapter(bankCardAdapter);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
