package com.beltarix.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记下选图流程中的页面，以便一起关闭
 */
public final class ActivityHelper {

	private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<WeakReference<Activity>>();

	private ActivityHelper() {
	}

	public static void register(Activity activity) {
		ACTIVITIES.add(new WeakReference<Activity>(activity));
	}

	public static void finishAll() {
		for (WeakReference<Activity> ref : ACTIVITIES) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		ACTIVITIES.clear();
	}
}
