/*
 * Hands the activity to EasyTracker's activityStart. Each call counts as a start, whatever
 * lifecycle point it comes from.
 */
package com.DrameZa.tracking;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Reports an activity to the analytics tracker as started. Some screens call it on stop too.
 */
public final class ActivityTracker {

	public static void trackActivity(Activity activity) {
		EasyTracker.getInstance(activity).activityStart(activity);
	}
}
