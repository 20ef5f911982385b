/*
 * Keeps every link inside the ZhimaInfoActivity web view and shows a progress dialog from each
 * page start until its finish.
 */
package com.beltarix.bolend.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ZhimaInfoWebViewClient extends WebViewClient {

	final ZhimaInfoActivity activity;

	ZhimaInfoWebViewClient(ZhimaInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading here and returning true stops the system from handing the URL to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProgressDialog(activity.getBaseActivity());
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideProgressDialog();
	}
}
