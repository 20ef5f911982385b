/*
 * Chrome client for Html5Activity that copies page titles into the header. It also turns
 * JavaScript alerts that contain a myShare: marker into a native share action instead of a dialog.
 */
package com.beltarix.bolend.activity;

import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltarix.bolend.bean.Banner;
import com.beltarix.common.JsonUtils;

class Html5ChromeClient extends WebChromeClient {

    final Html5Activity activity;

    Html5ChromeClient(Html5Activity html5Activity) {
        activity = html5Activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Stores the full title but shows at most 8 characters in the header. A 10-character title
        // shows its first 8 plus ..., while an 8-character title is shown unchanged.
        if (!TextUtils.isEmpty(title)) {
            activity.title = title;
            if (title.length() > 8) {
                activity.setHeaderTitle(title.substring(0, 8) + "...");
            } else {
                activity.setHeaderTitle(title);
            }
        }

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        boolean isShare = false;
        // For share alerts the alert is cancelled. Text after the 8-character marker is parsed as
        // JSON into shareInfo only when the message mentions shareTitle. Parse exceptions are
        // ignored, and share() runs either way.
        if (message != null && (message.indexOf("myShare:") >= 0)) {
            try {
                // Strip the "myShare:" prefix
                String shareinfo = message.substring(8);
                if (message != null && message.indexOf("shareTitle") > 0) {
                    activity.shareInfo = JsonUtils.fromJson(shareinfo, Banner.class);
                }
            } catch (Exception ex) {
            }
            result.cancel();
            activity.share();
            isShare = true;
        } else {
            isShare = super.onJsAlert(view, url, message, result);
        }
        return isShare;
    }
}
