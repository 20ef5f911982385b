/*
 * Web view client for Html5Activity that loads every navigated link in the same web view. It shows
 * the share button once a loaded page has both a share title and share content.
 */
package com.beltarix.bolend.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.ViewInjector;

class Html5WebViewClient extends WebViewClient {

    final Html5Activity activity;

    Html5WebViewClient(Html5Activity html5Activity) {
        activity = html5Activity;
    }

    /**
     * Clears shareInfo left from the previous page and records the new url before loading it in
     * this view. Returning true tells the web view that the link has been handled here.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.shareInfo = null;
        activity.url = url;
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only when the page has something to share
        if (activity.shareInfo != null && !TextUtils.isEmpty(activity.shareInfo.getShareTitle())
                && !TextUtils.isEmpty(activity.shareInfo.getShareContent())) {
            ViewInjector.showTextView(activity.getBaseActivity(), R.id.share_btn).setVisibility(View.VISIBLE);
        }
    }
}
