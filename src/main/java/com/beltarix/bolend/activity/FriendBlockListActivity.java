package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

@ContentView(R.layout.activity_friend_blocklist)
public class FriendBlockListActivity extends BaseActivity {

	@BindView(R.id.listView)
	ListView listView;
	ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("黑名单");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading runs on every resume, so the list is fresh whenever the page comes back into
		// view. The task hides the dialog on both success and failure.
		showProgressDialog(this);
		new FriendBlockListLoadTask(this).execute(new String[0]);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
