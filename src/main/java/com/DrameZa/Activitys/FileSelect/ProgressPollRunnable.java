package com.DrameZa.Activitys.FileSelect;

final class ProgressPollRunnable implements Runnable{
	final LoadRunnable loadRunnable;
	
	ProgressPollRunnable(LoadRunnable loadRunnable){
		this.loadRunnable = loadRunnable;
	}

	/**
	 * Loops until cancelled or extraction stops. On stop it dismisses progress, refreshes the
	 * title and listing, then returns.
	 */
	public void run() {
		while (!loadRunnable.dialog.cancelRequested) {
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
