/*
 * Holds the viewer's touch settings and passes single-touch events and base positions to a touch
 * handler it creates. It also detects a two-finger horizontal swipe, measured from the second
 * finger going down to a finger lifting, which toggles the activity's fit mode.
 */
package com.DrameZa.Activitys.Image.control;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.DrameZa.Activitys.Image.ImageViewActivity;

public final class TouchController
{
	
	public final int modeFitWidth = 0x1;
	public final int modeFitHeight = 0x2;
	
	float startX;
	float startY;
	int edgeWidth;
	
	ImageViewActivity activity;
	boolean viewMovement;
	int screenWidth;
	int screenHeight;
	float density;
	int landscape;
	String imageFit;
	String screenFit;
	
	private ImageTouchHandler touchHandler;
	PointF downPoint;
	PointF lastPoint;
	
	public TouchController( ImageViewActivity activity, boolean viewMovement, int screenWidth, int screenHeight, float density, int landscape, String imageFit, String screenFit )
	{
		this.activity = activity;
		this.viewMovement = viewMovement;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.density = density;
		this.landscape = landscape;
		this.imageFit = imageFit;
		this.screenFit = screenFit;
		
		touchHandler = new ImageTouchHandler( this );
		downPoint = new PointF();
		lastPoint = new PointF();
	}
	
	public final void setBaseX( int x )
	{
		touchHandler.setBaseX( x );
	}
	
	public final void setOffset( int x, int y )
	{
		touchHandler.setBasePosition( x, y );
	}
	
	public final boolean onTouchEvent( MotionEvent event )
	{
		/// タッチイベントを処理する
		return touchHandler.onTouch( event );
	}
	
	/// マルチタッチで横にスライドしたか
	boolean moved;
	public final boolean onPointerEvent( MotionEvent event )
	{
		/// マルチタッチの判定
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Masking strips the pointer-index bits so that pointer down and pointer up compare as
		// plain actions.
		switch( action )
		{
			/// ２タッチ目を登録する
			case( MotionEvent.ACTION_POINTER_DOWN ):
			{
				// getRawX reports the first pointer, so the distance compares that pointer's
				// screen X at the two moments.
				lastPoint.x = event.getRawX();
				lastPoint.y = event.getRawY();
				moved = false;
				break;
			}
			
			/// マルチタッチが終了すると
			case( MotionEvent.ACTION_POINTER_UP ):
			{
				float p = Math.abs( event.getRawX() - lastPoint.x );
				// More than 55 pixels in either direction toggles, for example 400 to 470; moved
				// is cleared at each new second touch.
				if( p > 55 ) moved = true;
				if( moved == true )
				{
					activity.toggleFitMode();
				}
				break;
			}
			
			default:
				break;
		}
		
		return true;
	}
}
