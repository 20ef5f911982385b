package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.PayBankAreaAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.PayBankArea;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** 开户地区：先选省份，再由PayBankArea2Activity选城市 */
@ContentView(value = R.layout.activity_bank_area_select)
public class PayBankAreaActivity extends BaseActivity {

	@BindView(value = R.id.list)
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("地区");
		showBackButton();

		// The LinkedHashSet keeps the first area of each province in source order, so each
		// province gets exactly one row.
		Set<String> names = new LinkedHashSet<String>();
		List<PayBankArea> provinces = new ArrayList<PayBankArea>();
		for (PayBankArea area : PayBankArea2Activity.getAllAreas()) {
			if (names.add(area.getBankProvince())) {
				provinces.add(area);
			}
		}
		listView.setAdapter(new PayBankAreaAdapter(getBaseActivity(), provinces));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, as when the user backs out of the city page, keeps this page open.
		if (data != null) {
			// 将选择的城市传回上一级并关闭本页
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
