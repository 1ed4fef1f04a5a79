/*
 * Renames the target file to the typed name inside the current path, then reloads the listing.
 */
package com.DrameZa.Activitys.FileSelect;

import android.content.DialogInterface;

import java.io.File;

final class RenameClickListener implements DialogInterface.OnClickListener {
	final FileDialog dialog;

	RenameClickListener(FileDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		File file =new File(this.dialog.renameTargetPath);
		// The new name is joined to the current path, so typing "b.zip" in /sdcard/x gives
		// /sdcard/x/b.zip.
		String fileName = new StringBuilder(String.valueOf(this.dialog.currentPath)).append("/").append(this.dialog.renameEditText.getText().toString()).toString();
		// A false result from renameTo is not reported; the reloaded listing shows whether the
		// name changed.
		file.renameTo(new File(fileName));
		this.dialog.changeDirectory(this.dialog.currentDirectory);
	}
}
