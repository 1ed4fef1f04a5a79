/*
 * Click listener that starts the file selection dialog through MainWindow's storage checks.
 */
package com.DrameZa.UI;

import android.view.View;

final class FileOpenClickListener implements View.OnClickListener {
	final MainWindowActions actions;
	
	FileOpenClickListener(MainWindowActions actions) {
		this.actions = actions;
	}
	
	public final void onClick(View paramView) {
		this.actions.window.openFileDialog();
	}

}
