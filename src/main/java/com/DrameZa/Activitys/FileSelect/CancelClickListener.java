/*
 * Cancel-button handler that stops whatever background work is active: the extractor, the file
 * sorter and the read thread's reader, then cancels the progress dialog.
 */
package com.DrameZa.Activitys.FileSelect;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final FileDialog dialog;

	CancelClickListener(FileDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// If stop throws, stopLoading is called instead and the handler goes on.
		try{
			this.dialog.unzipController.stop();
		}catch(Exception er){
			this.dialog.stopLoading();
		}
		this.dialog.requestCancel();
		if(this.dialog.fileSorter!=null){
			this.dialog.fileSorter.cancelled=true;
		}
		if(this.dialog.fileReadThread != null){
			try{
				this.dialog.fileReadThread.getReader().cancel();
			}catch(Exception er){
				this.dialog.stopLoading();
			}
		}
		// The clicked DialogInterface is cast to ProgressDialog, so this handler must be attached
		// to one.
		ProgressDialog progress = (ProgressDialog)dialog; 
		progress.cancel();
		// The stop and the cancel request are repeated after the progress dialog is cancelled.
		try{
			this.dialog.unzipController.stop();
		}catch(Exception er){
			this.dialog.stopLoading();
		}
		this.dialog.requestCancel();
	}
}
