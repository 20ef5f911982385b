// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/** 推送：enable 时生成并保存本机的注册 id，通过回调交给应用 */
public class PushAgent {

	static final String PREFS = "umeng_push";
	static final String REGISTRATION_ID = "registrationId";
	private static PushAgent instance;

	private final Context context;
	/** The SDK's default handler shows the message as a notification. */
	private UHandler messageHandler = (ctx, msg) -> ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
			.notify(msg.msg_id.hashCode(), new Notification.Builder(ctx).setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(msg.title).setContentText(msg.text).build());

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable() {
		enable(null);
	}

	/** Registers in the background, as the SDK does: the id is there, and reaches the callback, a moment later. */
	public void enable(final IUmengRegisterCallback callback) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putBoolean("enabled", true).apply();
		new Handler(Looper.getMainLooper()).post(() -> {
			String id = prefs.getString(REGISTRATION_ID, "");
			if (id.isEmpty()) {
				id = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString(REGISTRATION_ID, id).apply();
			}
			if (callback != null) {
				callback.onRegistered(id);
			}
		});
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
