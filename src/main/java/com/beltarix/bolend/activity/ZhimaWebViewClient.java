package com.beltarix.bolend.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 授权完成后芝麻跳回服务端的回调页，回调页加载完即去取授权结果 */
class ZhimaWebViewClient extends WebViewClient {

	static final String CALLBACK_PATH = "/zhima/callback";

	final ZhimaCheckWebviewActivity activity;

	ZhimaWebViewClient(ZhimaCheckWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link loads inside this WebView rather than in an outside browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Uri uri = Uri.parse(url);
		// Only the first finished load of the callback page acts. loadCount is bumped only when
		// the path matches, so a reload does not query twice.
		if (uri.getPath() == null || !uri.getPath().endsWith(CALLBACK_PATH) || activity.loadCount++ > 0) {
			return;
		}
		// Only an explicit success=false fails. A missing parameter counts as success.
		if ("false".equals(uri.getQueryParameter("success"))) {
			activity.onAuthFailed();
		} else {
			activity.requestAuthInfo();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.showMessage(description);
	}
}
