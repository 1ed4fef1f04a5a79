/*
 * Drives the image screen's clock and ad countdown from time ticks. setAdCount arms the countdown,
 * setPaused stops both the clock and the count, and onReceive posts a ClockUpdater to the
 * activity's UI thread.
 */
package com.DrameZa.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.DrameZa.Activitys.Image.ImageViewActivity;
import com.DrameZa.Activitys.Image.control.ClockUpdater;

/**
 * Registered for the time tick and battery broadcasts of the image screen. Unless paused, each
 * minute tick refreshes the clock and steps the ad count down; at zero the ad menu opens.
 */
public final class GlobalBoradcastReceiver extends BroadcastReceiver
{
	final ImageViewActivity activity;
	private int adCount;
	private boolean paused;

	public GlobalBoradcastReceiver( ImageViewActivity activity )
	{
		this.activity = activity;
	}

	public final void setAdCount( int count )
	{
		adCount = count;
	}

	public final int getAdCount()
	{
		return adCount;
	}

	public final void setPaused( boolean paused )
	{
		this.paused = paused;
	}

	@Override
	public final void onReceive( Context context, Intent intent )
	{
		// Battery and any other broadcasts that reach this receiver are ignored here.
		if( paused || !Intent.ACTION_TIME_TICK.equals( intent.getAction()))
			return;
		// The clock updates on every unpaused tick. The countdown runs only while adCount is
		// positive: from 3 the menu opens on the third tick, and the count then stays 0 until
		// setAdCount is called again.
		activity.runOnUiThread( new ClockUpdater( activity ));
		// 1000 is the key code the activity opens its ad menu on.
		if( adCount > 0 && --adCount == 0 )
			activity.onKeyDown( 1000, new KeyEvent( KeyEvent.ACTION_DOWN, 1000 ));
	}
}
