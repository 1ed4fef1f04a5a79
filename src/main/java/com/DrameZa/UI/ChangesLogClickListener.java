/*
 * Click listener that shows the changes-log dialog on the main window.
 */
package com.DrameZa.UI;

import android.view.View;

final class ChangesLogClickListener implements View.OnClickListener {

	final MainWindowActions actions;
	
	ChangesLogClickListener(MainWindowActions actions) {
		this.actions = actions;
	}
	
	public final void onClick(View paramView) {
		this.actions.window.showChangesLog();
	}

}
