/*
 * Shows the server's FAQ page in a WebView, loaded from the API base URL plus /faq/, with
 * JavaScript enabled. Page handling is given to a FaqWebViewClient built with this activity.
 */
package com.beltarix.bolend.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;

@ContentView(value = R.layout.activity_question_list)
public class QuestionListActivity extends BaseActivity {

	@BindView(value = R.id.web)
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showBackButton();
		setHeaderTitle("常见问题");

		// Turning off the app cache and clearing the cache before the first load keeps an older
		// copy of the FAQ from being shown.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.clearCache(true);
		webView.setWebViewClient(new FaqWebViewClient(this));

		webView.loadUrl(AppConfig.ServerConfig.getApiBaseUrl(this) + "/faq/");
	}

	@Override
	protected BaseActivity getBaseActivity() {
		return this;
	}

}
