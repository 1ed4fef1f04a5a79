/*
 * Dismisses the progress dialog, requests cancellation and stops extraction, then refreshes the
 * free-space title and the listing.
 */
package com.DrameZa.Activitys.FileSelect;

import android.content.DialogInterface;

import com.DrameZa.logic.file.ArchiveException;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final FileDialog dialog;

	DismissClickListener(FileDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.progressDialog.dismiss();
		this.dialog.requestCancel();
		try {
			this.dialog.unzipController.stop();
		} catch (ArchiveException e) {
			e.printStackTrace();
		}
		this.dialog.updateTitleWithFreeSpace();
		this.dialog.changeDirectory(this.dialog.currentDirectory);
	}
}
