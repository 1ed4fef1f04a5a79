/*
 * On any button click, deletes the dialog's cache folder; which button was pressed is not checked.
 */
package com.DrameZa.Activitys.FileSelect;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final FileDialog dialog;
	
	ConfirmClickListener(FileDialog dialog){
		this.dialog =dialog; 
	}
	
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.deleteCacheFolder();
	}
}
