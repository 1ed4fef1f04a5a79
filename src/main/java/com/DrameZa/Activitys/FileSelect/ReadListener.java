/*
 * Holds the FileDialog it was built with and, when run, calls dismiss() on that dialog's
 * progressDialog, which must be set before run() is called.
 */
package com.DrameZa.Activitys.FileSelect;

final class ReadListener implements Runnable {
	final FileDialog dialog;

	ReadListener(FileDialog dialog){
		this.dialog = dialog;
	}

	/**
	 * Runs when the archive has been read: closes the read progress.
	 */
	public void run() {
		this.dialog.progressDialog.dismiss();
	}
}
