/*
 * Hosts an authorization web page whose URL comes from the intent, with a custom WebViewClient
 * that is given this activity. Three package-visible methods provide the follow-up paths: one
 * opens the failed screen, one shows a progress dialog and fetches auth info, and one submits on a
 * shared thread pool. Back handling first walks the web view's history and only then leaves the
 * screen.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.common.AsyncTaskBase;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

/**
 * 登录芝麻的页面
 */
@ContentView(value = R.layout.activity_zhima_check_webview)
public class ZhimaCheckWebviewActivity extends BaseActivity {

	private String zhimaUrl;

	@BindView(value = R.id.web)
	WebView webView;

	int scoreLimit;

	BindedBankCardsInfo bindedBankCardsInfo;

	int loadCount = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		showBackButton();
		this.zhimaUrl = this.getIntent().getStringExtra("zhimaUrl");
		this.scoreLimit = this.getIntent().getIntExtra("zhimaScoreLimit", 600);

		setHeaderTitle("授权查看芝麻分");
		// JavaScript is turned on, and the app cache is disabled and cleared, before the client is
		// installed and the page loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.clearCache(true);
		webView.setWebViewClient(new ZhimaWebViewClient(this));

		webView.loadUrl(this.zhimaUrl);
	}

	final void onAuthFailed() {

		this.startActivity(ZhimaFailedActivity.class);
		// finish removes this screen, so going back from the failed page does not return to the
		// web view.
		this.finish();
	}

	final void requestAuthInfo() {
		this.showProgressDialog(this.getBaseActivity(), "正在获取授权信息...");
		new ZhimaAuthInfoTask(this).execute();
	}

	final void submitAuth() {
		// Running on the shared pool lets this task proceed alongside other tasks instead of
		// queueing behind them on AsyncTask's default serial executor.
		new ZhimaSubmitTask(this).executeOnExecutor(AsyncTaskBase.THREAD_POOL);
	}

	@Override
	public boolean canGoBack() {
		// Returns false after stepping back in the page history, so the caller stays on this
		// screen; with no history left, the base class decides.
		if (this.webView.canGoBack()) {
			this.webView.goBack();
			return false;
		} else {
			return super.canGoBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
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
