// Stand-in for the outside analytics library: one tracker per app that counts the activity stops
// it is told of and sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public final class p
{
	private static p instance;
	private int stops;

	public static synchronized p a( Context context )
	{
		if( instance == null )
			instance = new p();
		return instance;
	}

	/** Reports an activity stop. */
	public synchronized void a()
	{
		stops++;
	}
}
