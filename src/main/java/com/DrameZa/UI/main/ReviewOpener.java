/*
 * Starts an ACTION_VIEW intent on a market: URI for the app's package, launched from the main
 * window.
 */
package com.DrameZa.UI.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.DrameZa.UI.MainWindow;
import com.DrameZaForTablet.R;

/**
 * Opens the app's page in the store, where a review is written.
 */
public final class ReviewOpener {
	final MainWindow window;

	public ReviewOpener(MainWindow window) {
		this.window = window;
	}

	public void open() {
		Uri uri = Uri.parse("market://details?id=com.DrameZaForTablet");
		try {
			this.window.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			// When no installed app handles market: links, startActivity throws, so a short toast
			// is shown instead of the app crashing.
			Toast.makeText(this.window, R.string.NoMarket_Message, Toast.LENGTH_SHORT).show();
		}
	}
}
