// Stand-in for the outside ads SDK's request builder; a() builds the request.
package com.google.android.gms.ads;

public final class c_2
{
	public AdRequest a()
	{
		return new AdRequest();
	}
}
