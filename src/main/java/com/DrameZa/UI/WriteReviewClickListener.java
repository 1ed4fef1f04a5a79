/*
 * Click listener that opens the review page through MainWindow's ReviewOpener.
 */
package com.DrameZa.UI;

import android.view.View;

final class WriteReviewClickListener implements View.OnClickListener {
	final MainWindowActions actions;
	
	WriteReviewClickListener(MainWindowActions actions) {
		this.actions = actions;
	}
	
	public final void onClick(View paramView) {
		this.actions.window.openReviewPage();
	}

}
