// Stand-in for the outside analytics library: one tracker per app that counts the activity starts
// and stops it is told of and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class EasyTracker
{
	private static EasyTracker instance;
	private int starts;
	private int stops;

	public static synchronized EasyTracker getInstance( Context context )
	{
		if( instance == null )
			instance = new EasyTracker();
		return instance;
	}

	/** Reports an activity start. */
	public synchronized void activityStart( Activity activity )
	{
		starts++;
	}

	/** Reports an activity stop. */
	public synchronized void activityStop( Activity activity )
	{
		stops++;
	}
}
