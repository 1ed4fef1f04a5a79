/*
 * Wraps an AlertDialog.Builder so that showing it can be posted as a Runnable; each run creates
 * and shows a new dialog from the builder.
 */
package com.DrameZa.UI;

import android.app.AlertDialog;

/**
 * Shows a built dialog on the thread it is run on; StartupThread hands it to the main thread.
 */
final class DialogShowRunnable implements Runnable {
	final AlertDialog.Builder builder;

	DialogShowRunnable(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	public final void run() {
		this.builder.show();
	}
}
