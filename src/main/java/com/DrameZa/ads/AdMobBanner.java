/*
 * Static factories for the Google Mobile Ads banner: a BANNER-size AdView for the given unit id,
 * and a request built with no options. Nothing here adds the view to a layout.
 */
package com.DrameZa.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Builds the banner views and their requests.
 */
public final class AdMobBanner
{
	public static AdView createAdView( Activity activity, String unitId )
	{
		AdView adView = new AdView( activity );
		adView.setAdSize( AdSize.BANNER );
		adView.setAdUnitId( unitId );
		return adView;
	}

	public static AdRequest createAdRequest()
	{
		return new AdRequest.Builder().build();
	}
}
