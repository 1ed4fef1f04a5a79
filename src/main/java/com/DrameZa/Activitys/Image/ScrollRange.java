/*
 * Holds a maximum and a position, with setters that clamp max to at least 0 and position into
 * 0..max.
 */
package com.DrameZa.Activitys.Image;

public final class ScrollRange
{
	int max;
	int position;
	
	public ScrollRange()
	{
		max = 0;
		position = 0;
	}
	
	public final void setPosition( int value )
	{
		// With max 10, a value of 15 gives 10 and -3 gives 0; once max is 0, every value gives 0.
		if( value >= max )
			this.position = max;
		else if( value < 0 )
			this.position = 0;
		else if( value < max )
			this.position = value;
	}
	
	public final void setMax( int max )
	{
		// A new max does not re-clamp a position already stored.
		if( max < 0 )
			this.max = 0;
		else
			this.max = max;
	}
}
