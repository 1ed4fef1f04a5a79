/*
 * A Runnable that reads the current time and writes it as an AM/PM string into the activity's time
 * text view.
 */
package com.DrameZa.Activitys.Image.control;

import com.DrameZa.Activitys.Image.ImageViewActivity;
import com.DrameZaForTablet.R;

import java.util.Calendar;

/**
 * ImageViewで時計の時刻を更新する
 *
 */
public final class ClockUpdater implements Runnable
{
	ImageViewActivity activity;
	
	public ClockUpdater( ImageViewActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		Calendar nowTime = Calendar.getInstance();
		int hour = nowTime.get( Calendar.HOUR_OF_DAY );
		int min = nowTime.get( Calendar.MINUTE );
		String timeString; 
		// Only hours 13 to 23 lose 12 and get PM, so 15:07 reads PM 03 : 07, 12:30 reads AM 12 :
		// 30 and midnight reads AM 00 : 00.
		if( hour >= 13 )
		{
			hour -= 12;
			timeString = String.format( "PM %02d : %02d", hour, min );
		}
		else
			timeString = String.format( "AM %02d : %02d", hour, min );
		
		activity.setTextById( R.id.ImageView_Time, timeString );
	}
}
