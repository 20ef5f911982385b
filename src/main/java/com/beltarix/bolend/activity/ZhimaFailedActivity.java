/*
 * Shows the failed-authorization screen, with a back button and a link that opens the information
 * page.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

@ContentView(value = R.layout.activity_zhima_failed)
public class ZhimaFailedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.showBackButton();
		this.setHeaderTitle("芝麻分");
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

	@OnClick(value = R.id.zhimaInfo)
	private void onInfoClick(View view) {
		// Opens the information screen on top, leaving this screen in the back stack.
		this.startActivity(ZhimaInfoActivity.class);
	}

}
