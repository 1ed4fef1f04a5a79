/*
 * Yes-button handler for the update prompt built by UpdateDialogRunnable. It starts a view intent
 * for the app's store page, using the prompt's main window as the context.
 */
package com.DrameZa.UI;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.DrameZaForTablet.R;

final class MarketOpenListener implements DialogInterface.OnClickListener {

		final UpdateDialogRunnable updateDialog;
		
		MarketOpenListener(UpdateDialogRunnable updateDialog) {
			this.updateDialog = updateDialog;
		}

		public void onClick(DialogInterface dialog, int which) {
			// The market: scheme needs a store app. Without one, the user is told so.
			Uri uri = Uri.parse("market://details?id=com.DrameZaForTablet");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				this.updateDialog.window.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// The short toast comes from the window, because the dialog closes as the button
				// is handled.
				Toast.makeText(this.updateDialog.window, R.string.NoMarket_Message, Toast.LENGTH_SHORT).show();
			}
		}

	}
