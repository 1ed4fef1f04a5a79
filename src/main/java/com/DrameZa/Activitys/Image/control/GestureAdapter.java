/*
 * A do-nothing OnGestureListener, which GestureDetector requires. Every callback returns false or
 * nothing, so tap handling rests with the double-tap listener set on the same detector.
 */
package com.DrameZa.Activitys.Image.control;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureAdapter implements GestureDetector.OnGestureListener
{

	@Override
	public final boolean onDown( MotionEvent e )
	{
		// 選択されると
		return false;
	}

	@Override
	public final boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		return false;
	}

	@Override
	public void onLongPress( MotionEvent e )
	{
		return;
	}

	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
	{
		return false;
	}

	@Override
	public void onShowPress( MotionEvent e )
	{
		return;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e )
	{
		return false;
	}
}
