/*
 * A Thread subclass that adds nothing of its own; both constructors simply call Thread's.
 */
package com.DrameZa.Activitys.Image;

public final class ImageLoadThread extends Thread
{
	public ImageLoadThread()
	{
		super();
	}
	
	public ImageLoadThread( Runnable target, String name )
	{
		super( target, name );
	}
}
