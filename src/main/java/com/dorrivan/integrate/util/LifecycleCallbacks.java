/*
 * Tracks activities from creation to destruction in one list. The list is filled only after
 * DYBApplication registers this instance, so activities created earlier are never tracked.
 * closeAllActivity asks each tracked activity to finish. Each one leaves the list only when its
 * onActivityDestroyed arrives later.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the living activities, so that the SDK can close all of them on exit.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	private static LifecycleCallbacks instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized LifecycleCallbacks getInstance() {
		if (instance == null) {
			instance = new LifecycleCallbacks();
		}
		return instance;
	}

	public void closeAllActivity() {
		// Loops over a copy, so removals by onActivityDestroyed cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
