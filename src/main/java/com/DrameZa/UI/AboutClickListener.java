/*
 * Click listener that opens the About dialog on the main window.
 */
package com.DrameZa.UI;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	
	final MainWindowActions actions;
	
	AboutClickListener(MainWindowActions actions) {
		this.actions = actions;
	}
	
	public final void onClick(View paramView) {
		this.actions.window.showAbout();
	}

}
