/*
 * Routes a view's touch events to two consumers. One is a touch controller built from the screen
 * size, density and fit settings. The other is a GestureDetector whose double-tap listener judges
 * where along the screen width a tap lands. The position setters pass straight through to the
 * controller.
 */
package com.DrameZa.Activitys.Image;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.DrameZa.Activitys.Image.control.GestureAdapter;
import com.DrameZa.Activitys.Image.control.TapZoneListener;
import com.DrameZa.Activitys.Image.control.TouchController;

public final class ImageTouchHandler implements View.OnTouchListener
{
	private GestureAdapter gestureListener;
	private GestureDetector gestureDetector;
	private TouchController touchController;
	
	public ImageTouchHandler( ImageViewActivity activity, boolean viewMovement, int screenWidth, int screenHeight, float density, int landscape, String imageFit, String screenFit )
	{
		gestureListener = new GestureAdapter();
		gestureDetector = new GestureDetector( activity, gestureListener );
		gestureDetector.setOnDoubleTapListener( new TapZoneListener( activity, screenWidth ));
		touchController = new TouchController( activity, viewMovement, screenWidth, screenHeight, density, landscape, imageFit, screenFit );
	}
	
	public final void setBaseX( int x )
	{
		touchController.setBaseX( x );
	}
	
	public final void setOffset( int x, int y )
	{
		touchController.setOffset( x, y );
	}

	@Override
	public final boolean onTouch( View v, MotionEvent event )
	{
		// The controller sees each event first, and its result is dropped; what onTouch reports
		// comes only from the gesture detector.
		touchController.onTouchEvent( event );
		return gestureDetector.onTouchEvent( event );
	}
}
