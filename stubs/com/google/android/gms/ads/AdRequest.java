// Stand-in for the outside ads SDK's ad request and its builder: it carries nothing, as the
// stand-in fetches nothing.
package com.google.android.gms.ads;

public final class AdRequest
{
	public static final class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
