/*
 * Displays one of three agreement pages in a WebView, chosen by the type extra and loaded from the
 * configured API base URL. requiresLogin returns false so the page can be opened before signing
 * in. RegisterActivity opens it with no extra, which gives type 0.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;

@ContentView(value = R.layout.activity_protocol)
public class ProtocolActivity extends BaseActivity {

	@Override
	public boolean requiresLogin() {
		return false;
	}

	@BindView(value = R.id.protocol)
	private WebView protocolView;

	private int protocolType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();

		protocolType = getIntent().getIntExtra("type", 0);

		// JavaScript is turned on and the app cache is turned off and cleared before loading, so
		// the page is not served from an earlier cached copy.
		protocolView.getSettings().setJavaScriptEnabled(true);
		protocolView.getSettings().setAppCacheEnabled(false);
		protocolView.clearCache(true);
		protocolView.setWebViewClient(new ProtocolWebViewClient(this));
		// Types 0, 1 and 2 load the register, refund and creditconsult pages. Any other value sets
		// no title and loads nothing.
		switch (protocolType) {
			case 0:
				setHeaderTitle("使用协议");
				protocolView.loadUrl(AppConfig.ServerConfig.getApiBaseUrl(this) + "/protocol/register.html");
				break;
			case 1:
				setHeaderTitle("借款协议");
				protocolView.loadUrl(AppConfig.ServerConfig.getApiBaseUrl(this) + "/protocol/refund.html");
				break;
			case 2:
				setHeaderTitle("借款人协议");
				protocolView.loadUrl(AppConfig.ServerConfig.getApiBaseUrl(this) + "/protocol/creditconsult.html");
				break;
			default:
				break;
		}
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
