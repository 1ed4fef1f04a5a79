/*
 * Click listener that opens the market page through ImageStorage, with the main window as the
 * context.
 */
package com.DrameZa.UI;

import android.view.View;

import com.DrameZa.Activitys.Image.control.ImageStorage;

final class DownloadPlusClickListener implements View.OnClickListener{
		final MainWindowActions actions;
		
		DownloadPlusClickListener(MainWindowActions actions) {
			this.actions = actions;
		}
		
		public final void onClick(View paramView) {
			ImageStorage.openMarketPage(this.actions.window);
		}

}
