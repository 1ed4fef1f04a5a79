/*
 * Dialog holding an ad banner and a button that leads to the store page. The landscape flag
 * chooses a row or a column layout. Every dismissal passes through onStop, which hands the
 * receiver AD_MINUTES.
 */
package com.DrameZa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.DrameZa.Activitys.Image.ImageViewActivity;
import com.DrameZa.ads.AdMobBanner;
import com.DrameZa.control.GlobalBoradcastReceiver;
import com.DrameZaForTablet.R;
import com.google.android.gms.ads.AdView;

/**
 * Shows the ADs and a smaller application menu (Download Plus). Laid out side by side in
 * landscape. Closing it starts the ad count again.
 */
public final class AdDialog extends Dialog
{
	/** Minutes until the menu shows again. */
	private static final int AD_MINUTES = 30;

	/**
	 * Package-visible so DownloadPlusClickListener can reach the activity's store-page and thanks
	 * calls.
	 */
	final ImageViewActivity activity;
	private final GlobalBoradcastReceiver receiver;

	/**
	 * landscape is compared with 1; any other value gives the vertical layout.
	 */
	public AdDialog( Context context, GlobalBoradcastReceiver receiver, int landscape, ImageViewActivity activity )
	{
		super( context );
		this.receiver = receiver;
		this.activity = activity;
		setTitle( R.string.AdDialog_Title );
		setContentView( R.layout.layout_addialog );
		((LinearLayout)findViewById( R.id.AdDialog_Layout )).setOrientation(
				landscape == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL );
		AdView adView = (AdView)findViewById( R.id.AdDialog_AdView );
		adView.setAdUnitId( context.getString( R.string.admob_id ));
		// The unit id must be set before loadAd, as the banner needs it to request an ad.
		adView.loadAd( AdMobBanner.createAdRequest());
		findViewById( R.id.AdDialog_DownloadPlus ).setOnClickListener( new DownloadPlusClickListener( this ));
	}

	@Override
	protected void onStop()
	{
		// Runs on every dismissal path, including the dismiss in DownloadPlusClickListener, before
		// super.onStop.
		receiver.setAdCount( AD_MINUTES );
		super.onStop();
	}
}
