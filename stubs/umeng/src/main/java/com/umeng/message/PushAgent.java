// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** 推送：enable 时生成并保存本机的注册 id，通过回调交给应用 */
public class PushAgent {

	static final String PREFS = "umeng_push";
	static final String REGISTRATION_ID = "registrationId";
	private static PushAgent instance;

	private final Context context;
	private UHandler messageHandler;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable() {
		enable(null);
	}

	public void enable(IUmengRegisterCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(REGISTRATION_ID, "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(REGISTRATION_ID, id).apply();
		}
		prefs.edit().putBoolean("enabled", true).apply();
		if (callback != null) {
			callback.onRegistered(id);
		}
	}

	public boolean isEnabled() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", false);
	}

	public void disable() {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", false).apply();
	}

	public void setMessageHandler(UHandler handler) {
		messageHandler = handler;
	}

	public UHandler getMessageHandler() {
		return messageHandler;
	}
}
