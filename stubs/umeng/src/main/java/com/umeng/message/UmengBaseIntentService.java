// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import android.util.Log;

/** 收到的推送以 Intent（extra "body" 为消息 JSON）交给 onMessage */
public abstract class UmengBaseIntentService extends IntentService {

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			onMessage(this, intent);
		}
	}

	protected void onMessage(Context context, Intent intent) {
		Log.d("UmengBaseIntentService", "message: " + intent.getStringExtra("body"));
	}
}
