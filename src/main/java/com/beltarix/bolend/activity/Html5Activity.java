package com.beltarix.bolend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Banner;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.inject.annotation.OnClick;

/** Web page of a banner (extras "url" and "banner"). */
@ContentView(R.layout.activity_message_detail_html5)
public class Html5Activity extends BaseActivity {

	@BindView(R.id.html5)
	WebView webView;

	String title;
	String url;
	// share data: the banner's, then the page's own (JS "myShare:")
	Banner shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton();
		url = getIntent().getStringExtra("url");
		shareInfo = (Banner) getIntent().getSerializableExtra("banner");
		// JavaScript must be on for the page's own share data ("myShare:") to reach shareInfo.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new Html5WebViewClient(this));
		webView.setWebChromeClient(new Html5ChromeClient(this));
		webView.loadUrl(url);
	}

	void share() {
		// Without banner or page share data, the share button does nothing.
		if (shareInfo == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getShareTitle());
		intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getShareContent() + " " + url);
		startActivity(Intent.createChooser(intent, "分享到"));
	}

	@OnClick(R.id.share_btn)
	private void onShareClick(View view) {
		share();
	}

	@Override
	public boolean canGoBack() {
		// Steps back through the web history first. It returns true only when there is no history
		// left.
		if (webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return true;
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}
}
