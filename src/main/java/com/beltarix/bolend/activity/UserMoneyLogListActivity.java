package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.MoneyLogAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.UserMoneyLog;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

import java.util.List;

/** 资金明细 */
@ContentView(value = R.layout.activity_user_money_log_list)
public class UserMoneyLogListActivity extends BaseActivity {

	@BindView(value = R.id.list)
	ListView listView;

	@BindView(value = R.id.list_empty)
	View emptyView;

	List<UserMoneyLog> logs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("资金明细");

		// With the empty view set, an empty log list shows the placeholder instead of a blank
		// list.
		listView.setEmptyView(emptyView);
		showProgressDialog(getBaseActivity());
		new UserMoneyLogLoadTask(this).execute();
	}

	void showLogs() {
		// Called only after a successful load, so logs has been assigned.
		listView.setAdapter(new MoneyLogAdapter(getBaseActivity(), logs, null, null));
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
