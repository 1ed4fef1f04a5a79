/*
 * Click handler that forwards to MainWindow.openHowToUse through the shared MainWindowActions
 * holder, reading the window at click time.
 */
package com.DrameZa.UI;

import android.view.View;

/**
 * The Tutorial button opens the usage help through the main window.
 */
final class TutorialClickListener implements View.OnClickListener {
	final MainWindowActions actions;
	
	TutorialClickListener(MainWindowActions actions) {
		this.actions = actions;
	}
	
	public final void onClick(View paramView) {
		this.actions.window.openHowToUse();
	}
}
