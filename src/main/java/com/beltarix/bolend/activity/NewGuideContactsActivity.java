package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** 注册后的通讯录引导：进入“朋友”页，由它导入通讯录 */
@ContentView(R.layout.activity_guide_contacts)
public class NewGuideContactsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("找到你的朋友");
		pageContentDao = new PageContentDAO(getApplicationContext());
		// The PageContent.register entry is removed as soon as this guide opens.
		pageContentDao.deleteByField("key", PageContent.register);
	}

	@OnClick(R.id.permission)
	private void onPermissionClick(View v) {
		Intent intent = new Intent(this, MainTabs.class);
		// Index 1 opens the friends tab; CLEAR_TOP reuses a MainTabs already on the stack and
		// drops the pages above it.
		intent.putExtra("index", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
