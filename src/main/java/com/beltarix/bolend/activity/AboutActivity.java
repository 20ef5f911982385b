package com.beltarix.bolend.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.service.AppUpdater;
import com.beltarix.common.AccountUtils;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/**
 * Shows the app version and the customer service number, and opens the service agreement.
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

	@BindView(R.id.version)
	TextView versionText;
	@BindView(R.id.call)
	TextView callText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		setHeaderTitle("关于我们");
		versionText.setText("版本 " + AppUpdater.getCurrentVersion(this));
		String phone = AccountUtils.getContactWay(this);
		// With no contact number the call row is hidden, so onCallClick never builds a "tel:" URI
		// without a number.
		if (TextUtils.isEmpty(phone)) {
			callText.setVisibility(View.GONE);
		} else {
			callText.setText("客服电话 " + phone);
		}
	}

	@OnClick(R.id.call)
	private void onCallClick(View v) {
		// ACTION_DIAL only fills in the dialer and needs no call permission. The number is read
		// again here rather than kept from onCreate.
		startActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + AccountUtils.getContactWay(this))));
	}

	@OnClick(R.id.protocol)
	private void onProtocolClick(View v) {
		startActivity(ProtocolActivity.class);
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
