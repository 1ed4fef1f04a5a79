/*
 * Background job that runs extraction unless cancellation was requested, then posts a progress
 * poll to the UI thread in either case.
 */
package com.DrameZa.Activitys.FileSelect;

final class LoadRunnable implements Runnable {
	final FileDialog dialog;
	LoadRunnable(FileDialog dialog){
		this.dialog = dialog;
	}
	
	public void run() {
		if(!dialog.cancelRequested){
			dialog.runUnzip();
		}
		dialog.runOnUiThread(new ProgressPollRunnable(this));
	}
}
