/*
 * Click handler bound by AdDialog that reaches the activity through the dialog's field. It
 * dismisses last, so the dialog's onStop resets the ad count only after the store page is opened.
 */
package com.DrameZa.dialog;

import android.view.View;

import com.DrameZa.Activitys.Image.control.ImageStorage;

/**
 * Opens the store page of the Plus version, thanks the user and closes the menu.
 */
final class DownloadPlusClickListener implements View.OnClickListener
{
	final AdDialog dialog;

	DownloadPlusClickListener( AdDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View v )
	{
		ImageStorage.openMarketPage( dialog.activity );
		dialog.activity.showThanks();
		dialog.dismiss();
	}
}
