/*
 * Loading callback: when loading completes, it asks the main window to show the update prompt.
 */
package com.DrameZa.UI;

import com.DrameZa.UI.main.loading.LoadingListener;

final class MainLoadListener implements LoadingListener{

	final MainWindow window;
	
	MainLoadListener(MainWindow window){
		this.window = window;
	}
	
	@Override
	public final void onLoaded() {
		this.window.showUpdateDialog();
	}
	
}
