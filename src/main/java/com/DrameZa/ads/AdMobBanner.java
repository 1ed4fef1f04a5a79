package com.DrameZa.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d;

/**
 * Builds the banner views and their requests.
 */
public final class AdMobBanner
{
	public static AdView createAdView( Activity activity, String unitId )
	{
		AdView adView = new AdView( activity );
		adView.a( d.g );
		adView.a( unitId );
		return adView;
	}

	public static AdRequest createAdRequest()
	{
		return new c_2().a();
	}
}
