package com.DrameZa.UI.main;

import android.content.Intent;
import android.net.Uri;

import com.DrameZa.UI.MainWindow;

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
		this.window.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
