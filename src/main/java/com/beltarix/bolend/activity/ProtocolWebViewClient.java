package com.beltarix.bolend.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltarix.bolend.base.BaseActivity;

/**
 * Shows a progress dialog while each page loads and reports load errors.
 */
class ProtocolWebViewClient extends WebViewClient {

	final BaseActivity activity;

	ProtocolWebViewClient(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProgressDialog(activity);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideProgressDialog();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Hides the dialog opened in onPageStarted before showing the network message.
		activity.hideProgressDialog();
		activity.showMessage("页面加载失败，请检查网络");
	}
}
