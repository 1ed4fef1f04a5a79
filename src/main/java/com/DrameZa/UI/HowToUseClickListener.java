/*
 * Click listener that starts the HowToUseDialog activity from the main window.
 */
package com.DrameZa.UI;

import android.view.View;

final class HowToUseClickListener implements View.OnClickListener {

	final MainWindowActions actions;
	
	HowToUseClickListener(MainWindowActions actions) {
		this.actions = actions;
	}
	
	public final void onClick(View paramView) {
		this.actions.window.openHowToUse();
	}

}
