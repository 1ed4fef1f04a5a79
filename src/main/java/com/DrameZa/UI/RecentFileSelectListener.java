/*
 * Handles a pick from the recent list: it stores the path with FileDialog, then opens the file
 * dialog.
 */
package com.DrameZa.UI;

import com.DrameZa.Activitys.FileSelect.FileDialog;
import com.DrameZa.UI.main.RecentFileList.RecentFileSelectCallback;

final class RecentFileSelectListener implements RecentFileSelectCallback{

	final MainWindow window;
	
	RecentFileSelectListener(MainWindow window){
		this.window = window;
	}
	
	@Override
	public final void onFileSelected(String filePath) {
		// The path is handed over before openFileDialog runs its storage and free-space checks.
		FileDialog.setPendingFilePath(filePath);
		window.openFileDialog();		
	}
	
}
