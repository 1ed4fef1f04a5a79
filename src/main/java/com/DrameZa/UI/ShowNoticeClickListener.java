/*
 * Click listener that opens the notice view through the main window's notice checker.
 */
package com.DrameZa.UI;

import android.view.View;

final class ShowNoticeClickListener implements View.OnClickListener {
	final MainWindowActions actions;
	
	ShowNoticeClickListener(MainWindowActions actions) {
		this.actions = actions;
	}
	
	public final void onClick(View paramView) {
		this.actions.window.showNotice();
	}
}
