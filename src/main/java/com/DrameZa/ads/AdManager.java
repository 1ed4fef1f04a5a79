/*
 * Creates one banner AdView through AdMobBanner at construction; each refresh() sends it a fresh
 * AdRequest.
 */
package com.DrameZa.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

/**
 * Holds the activity's banner; refresh loads a new request into it.
 */
public final class AdManager
{
	private final AdView adView;

	public AdManager( Activity activity, String unitId )
	{
		adView = AdMobBanner.createAdView( activity, unitId );
	}

	public final void refresh()
	{
		adView.loadAd( AdMobBanner.createAdRequest());
	}
}
