// Stand-in for the outside ads SDK's ad size; BANNER is the standard banner (320 x 50 dp).
package com.google.android.gms.ads;

public final class AdSize
{
	public static final AdSize BANNER = new AdSize( 320, 50 );

	final int width;
	final int height;

	/**
	 * Package-private here; the SDK's AdSize constructor is public.
	 */
	AdSize( int width, int height )
	{
		this.width = width;
		this.height = height;
	}
}
