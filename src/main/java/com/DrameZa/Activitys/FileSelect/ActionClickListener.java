/*
 * Dialog button handler that starts loading the dialog's file in the background on any click,
 * whichever button was pressed.
 */
package com.DrameZa.Activitys.FileSelect;

import android.content.DialogInterface;

final class ActionClickListener implements DialogInterface.OnClickListener {
	final FileDialog dialog;

	ActionClickListener(FileDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.loadFileInBackground();
	}
}
