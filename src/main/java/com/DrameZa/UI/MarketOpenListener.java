package com.DrameZa.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketOpenListener implements DialogInterface.OnClickListener {

		final UpdateDialogRunnable updateDialog;
		
		MarketOpenListener(UpdateDialogRunnable updateDialog) {
			this.updateDialog = updateDialog;
		}

		public void onClick(DialogInterface dialog, int which) {
			// The market: scheme needs a store app. Without one, startActivity throws
			// ActivityNotFoundException.
			Uri uri = Uri.parse("market://details?id=com.DrameZaForTablet");
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.updateDialog.window.startActivity(intent);
		}

	}
