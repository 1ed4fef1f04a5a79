/*
 * Closes the prompt, then extracts the archive at path only if the dialog reports enough free
 * space; otherwise it shows the no-free-space error.
 */
package com.DrameZa.Activitys.FileSelect;

import android.content.DialogInterface;

import com.DrameZaForTablet.R;

final class FreeSpaceClickListener implements DialogInterface.OnClickListener {
	final FileDialog dialog;
	private final String path;

	FreeSpaceClickListener(FileDialog dialog, String path){
		this.dialog = dialog;
		this.path = path;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// This dismisses the clicked dialog, not the file dialog held in the field.
		dialog.dismiss();
		if(this.dialog.hasEnoughSpace(path)){
			this.dialog.startUnzip(path);
		}else{
			this.dialog.showErrorDialog(
					this.dialog.getString(R.string.FileDialog_NoFreeSpaceAlter_Title),
					this.dialog.getString(R.string.FileDialog_NoFreeSpaceAlter_Message));
		}		
	}
}
