/*
 * Click listener that clears every entry from the recent-file list through the RecentFileManager
 * it is given.
 */
package com.DrameZa.UI;

import android.view.View;

import com.DrameZa.UI.main.RecentFileList.RecentFileManager;

final class RemoveAllClickListener implements View.OnClickListener {
	private final RecentFileManager fileList;
	final MainWindowActions actions;
	
	RemoveAllClickListener(MainWindowActions actions, RecentFileManager fileList) {
		this.actions = actions;
		this.fileList = fileList;
	}
	
	public final void onClick(View paramView) {
		this.fileList.removeAll();
	}

}
