/*
 * Dialog button handler that finishes the MainWindow activity; the which argument is ignored, so
 * every button wired to it closes the app.
 */
package com.DrameZa.UI;

import android.content.DialogInterface;

/**
 * OK on the too-old-Android alert closes the app.
 */
final class VersionErrorConfirmListener implements DialogInterface.OnClickListener {
	final MainWindow window;
	
	VersionErrorConfirmListener(MainWindow window) {
		this.window = window;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		this.window.finish();
	}
}
