// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** 统计：记下 onResume 到 onPause 的时长（写入日志）；关闭页面统计时只记会话 */
public class MobclickAgent {

	private static final Map<String, Long> RESUMED = new HashMap<String, Long>();
	private static boolean activityDurationTrack = true;

	public static void openActivityDurationTrack(boolean enabled) {
		activityDurationTrack = enabled;
	}

	public static synchronized void onResume(Context context) {
		RESUMED.put(context.getClass().getName(), System.currentTimeMillis());
	}

	public static synchronized void onPause(Context context) {
		Long start = RESUMED.remove(context.getClass().getName());
		if (start != null) {
			String page = activityDurationTrack ? context.getClass().getSimpleName() : "session";
			// Only writes the time to the log; the Umeng SDK reports it to Umeng.
			Log.d("MobclickAgent", page + " " + (System.currentTimeMillis() - start) + "ms");
		}
	}
}
