/*
 * Builds and shows the update prompt. MainWindow posts it to messageHandler once loading
 * completes.
 */
package com.DrameZa.UI;

import android.app.AlertDialog;

import com.DrameZaForTablet.R;

final class UpdateDialogRunnable implements Runnable {
	
	final MainWindow window;
	
	UpdateDialogRunnable(MainWindow window) {
		this.window = window;
	}
	
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.window);
		builder.setTitle(this.window.getString(R.string.Main_CheckUpdateTitle));
		builder.setMessage(this.window.getString(R.string.Main_CheckUpdateMessage));
		// Yes opens the store page through MarketOpenListener. Later has a null listener, so it
		// only dismisses the prompt.
		builder.setPositiveButton(this.window.getString(R.string.String_Yes), new MarketOpenListener(this));		
		builder.setNegativeButton(this.window.getString(R.string.String_Later), null);
		builder.show();
	}
	
}
