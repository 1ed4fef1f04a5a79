/*
 * Runnable that re-reads the dialog's selected file each time it runs.
 */
package com.DrameZa.Activitys.FileSelect;

final class RefreshRunnable implements Runnable {
	final FileDialog dialog;

	RefreshRunnable(FileDialog dialog){
		this.dialog = dialog;
	}
	
	public void run() {
		dialog.readSelectedFile();
	}
}
