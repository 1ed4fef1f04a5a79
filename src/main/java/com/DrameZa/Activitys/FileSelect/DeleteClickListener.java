/*
 * Deletes the dialog's selected path: a directory is removed recursively through CacheManager and
 * a file with File.delete, then the free-space title and the listing are refreshed.
 */
package com.DrameZa.Activitys.FileSelect;

import android.content.DialogInterface;

import com.DrameZa.data.cache.CacheManager;
import com.DrameZaForTablet.R;

import java.io.File;

final class DeleteClickListener implements DialogInterface.OnClickListener {
	final FileDialog dialog; 
	
	DeleteClickListener(FileDialog dialog){
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		File file =new File(this.dialog.selectedFilePath);
		if(file.isDirectory()){
			CacheManager cacheManager = new CacheManager();
			cacheManager.deleteDirectory(file);
			this.dialog.showToastMessage(this.dialog.getString(R.string.FileDialog_FileDelete_FileDeleteDone));
			// The listing is reloaded here and again at the end, so a directory delete refreshes
			// it twice.
			this.dialog.changeDirectory(this.dialog.currentDirectory);				
		}else{
			// When delete fails on an archive file, its cache file is still removed before the
			// error dialog shows.
			if(!file.delete()){
				if(FileDialog.isArchiveFile(file.getName())){
					this.dialog.deleteSelectedCacheFile();										
				}							
				this.dialog.showErrorDialog("File Delete Error", this.dialog.getString(R.string.FileDialog_FileDelete_FileDeleteError));
			}else{
				this.dialog.showToastMessage(this.dialog.getString(R.string.FileDialog_FileDelete_FileDeleteDone));
			}
		}
		this.dialog.updateTitleWithFreeSpace();
		this.dialog.changeDirectory(this.dialog.currentDirectory);
	}
}
