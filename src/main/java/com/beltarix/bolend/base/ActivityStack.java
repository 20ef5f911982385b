/*
 * A process-wide singleton list guarded by its own lock; activities join and leave it, and
 * finishAllActivities finishes each and empties the list.
 */
package com.beltarix.bolend.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities, so that a fresh login can close them all. */
public final class ActivityStack {

	private static final ActivityStack INSTANCE = new ActivityStack();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return INSTANCE;
	}

	public synchronized void addActivity(Activity activity) {
		// Duplicates are ignored, so each activity is finished once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public synchronized void finishAllActivities() {
		// Iterates over a copy, so a removeActivity call made during finish() cannot break the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
