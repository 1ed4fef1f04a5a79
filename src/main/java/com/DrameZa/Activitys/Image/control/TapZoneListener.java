/*
 * Acts on the tap's raw screen X relative to a stored screen width. A double tap counts as handled
 * only inside a 300-pixel band at the centre. A confirmed single tap shows the activity's action
 * bar near the centre and hides it elsewhere.
 */
package com.DrameZa.Activitys.Image.control;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.DrameZa.Activitys.Image.ImageViewActivity;

/**
 * ダブルタップのリスナー
 */
public final class TapZoneListener implements GestureDetector.OnDoubleTapListener
{
	int width;
	ImageViewActivity activity;
	
	public TapZoneListener( ImageViewActivity activity, int width )
	{
		this.width = width;
		this.activity = activity;
	}
	
	/**
	 * ダブルタップイベントリスナー
	 */
	@Override
	public final boolean onDoubleTap( MotionEvent e )
	{
		boolean returnValue;
		int x = (int)e.getRawX();
		// Width 1080 gives 390, so x from 390 to 690 returns true.
		int threshold = ( width / 2 ) - 150;
		
		if( x < threshold || x > threshold + 300 )
		{
			// 中央付近以外の場合
			returnValue = false;
		}
		else
		{
			// 中央付近の場合 => イベントを処理する
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * ダブルタップイベントリスナー 
	 */
	@Override
	public final boolean onDoubleTapEvent( MotionEvent e )
	{
		return false;
	}

	
	/**
	 * シングルタップ・タッチ収束後
	 */
	@Override
	public final boolean onSingleTapConfirmed( MotionEvent e )
	{
		int x = (int)e.getRawX();
		int centerX = ( width / 2 );
		int threshold = 0;
		
		// The half-width of the show zone grows with the screen: at width 1280 the centre is 640,
		// and with 220 the bar shows for x from 420 to 860.
		if( width <= 800 )
		{
			threshold = 100;
		}
		else if( width <= 1024 )
		{
			threshold = 200;
		}
		else
		{
			threshold = 220;
		}
		
		// 中央付近をタップした場合
		if( x >= ( centerX - threshold ) && x <= ( centerX + threshold ))
		{
			//　バーを表示
			activity.showActionBar();
		}
		else
			activity.hideActionBar();
		
		return false;
	}
}
