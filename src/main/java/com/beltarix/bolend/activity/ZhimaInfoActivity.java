/*
 * Shows a fixed information page in a web view, with JavaScript on and the app cache disabled and
 * cleared before loading. The screen requires a logged-in user.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

@ContentView(value = R.layout.activity_zhima_info)
public class ZhimaInfoActivity extends BaseActivity {

	@BindView(value = R.id.web)
	private WebView webView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		showBackButton();
		setHeaderTitle("芝麻信用");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.clearCache(true);
		// The custom client is given this activity and is installed before loadUrl, so it handles
		// the very first load.
		webView.setWebViewClient(new ZhimaInfoWebViewClient(this));

		String url = "https://xy.alipay.com/auth/whatszhima.htm?view=mobile";

		webView.loadUrl(url);
	}

	@Override
	public boolean requiresLogin() {
		return true;
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
