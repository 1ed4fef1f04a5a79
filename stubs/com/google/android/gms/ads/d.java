// Stand-in for the outside ads SDK's ad size; g is the standard banner (320 x 50 dp).
package com.google.android.gms.ads;

public final class d
{
	public static final d g = new d( 320, 50 );

	final int width;
	final int height;

	d( int width, int height )
	{
		this.width = width;
		this.height = height;
	}
}
