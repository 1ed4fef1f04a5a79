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
	int mode;
	
	ImageViewActivity activity;
	boolean fitScreen;
	int screenWidth;
	int imageCount;
	float maxScale;
	int screenHeight;
	String archivePath;
	String imageName;
	
	private ImageTouchHandler zoomHelper;
	PointF downPoint;
	PointF lastPoint;
	
	public TouchController( ImageViewActivity activity, boolean fitScreen, int screenWidth, int imageCount, float maxScale, int screenHeight, String archivePath, String imageName )
	{
		this.activity = activity;
		this.fitScreen = fitScreen;
		this.screenWidth = screenWidth;
		this.imageCount = imageCount;
		this.maxScale = maxScale;
		this.screenHeight = screenHeight;
		this.archivePath = archivePath;
		this.imageName = imageName;
		
		zoomHelper = new ImageTouchHandler( this );
		downPoint = new PointF();
		lastPoint = new PointF();
	}
	
	public final void setZoom( int scale )
	{
		zoomHelper.setBaseX( scale );
	}
	
	public final void setOffset( int x, int y )
	{
		zoomHelper.setBasePosition( x, y );
	}
	
	public final boolean onTouchEvent( MotionEvent event )
	{
		/// タッチイベントを処理する
		return zoomHelper.onTouch( event );
	}
	
	/// マルチタッチで横にスライドしたか
	boolean moved;
	public final boolean onPointerEvent( MotionEvent event )
	{
		/// マルチタッチの判定
		int action = event.getAction() & 0xff;
		switch( action )
		{
			/// ２タッチ目を登録する
			case( MotionEvent.ACTION_POINTER_DOWN ):
			{
				lastPoint.x = event.getRawX();
				lastPoint.y = event.getRawY();
				// Reset at every second-finger down, so each two-finger gesture is judged on its
				// own.
				moved = false;
				break;
			}
			
			/// マルチタッチが終了すると
			case( MotionEvent.ACTION_POINTER_UP ):
			{
				// More than 55 px of horizontal raw travel between second-finger down and up
				// toggles the fit mode. 60 px toggles; 40 px does not.
				float p = Math.abs( event.getRawX() - lastPoint.x );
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
		
		// Always reports the event as handled.
		return true;
	}
}
