package com.DrameZa.Activitys.FileSelect;

final class ProgressPollRunnable implements Runnable{
	final LoadRunnable loadRunnable;
	
	ProgressPollRunnable(LoadRunnable loadRunnable){
		this.loadRunnable = loadRunnable;
	}

	/**
	 * Runs once, unless cancelled. If extraction has stopped, it dismisses progress and refreshes
	 * the title and listing; an extraction still running posts its own poll when it ends.
	 */
	public void run() {
		if (!loadRunnable.dialog.cancelRequested) {
			if (!loadRunnable.dialog.cancelRequested) {
				if (loadRunnable.dialog.unzipController.isRunning()){
					loadRunnable.dialog.progressDialog.setProgress(0);
				} else {
					loadRunnable.dialog.progressDialog.dismiss();
					loadRunnable.dialog.showExtractDoneToast();
					loadRunnable.dialog.updateTitleWithFreeSpace();
					loadRunnable.dialog.changeDirectory(loadRunnable.dialog.currentDirectory);
					return;				
				}
			}
		}
	}
}
