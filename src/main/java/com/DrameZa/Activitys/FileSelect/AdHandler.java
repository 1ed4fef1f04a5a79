/*
 * Handler that, on message code 100, builds a banner ad view with the app's ad id, stores it in
 * the dialog's adView field, requests an ad and adds the view to the dialog's ad layout; other
 * codes are ignored.
 */
package com.DrameZa.Activitys.FileSelect;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.DrameZa.ads.AdMobBanner;
import com.DrameZaForTablet.R;

final class AdHandler extends Handler {
	final FileDialog dialog;
	AdHandler(FileDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			RelativeLayout adLayout = (RelativeLayout)dialog.findViewById(R.id.FileDialog_AdLayout);
			dialog.adView = AdMobBanner.createAdView(dialog.activity, dialog.getString(R.string.admob_id));
			dialog.adView.loadAd(AdMobBanner.createAdRequest());
			adLayout.addView(dialog.adView);
		}
	}
}
