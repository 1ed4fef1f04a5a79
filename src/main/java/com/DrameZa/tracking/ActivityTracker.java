package com.DrameZa.tracking;

import android.app.Activity;

import com.google.analytics.tracking.android.p;

/**
 * Hands an activity's start or stop to the analytics tracker.
 */
public final class ActivityTracker {

	public static void trackActivity(Activity a) {
		p.a(a).a();
	}
}
