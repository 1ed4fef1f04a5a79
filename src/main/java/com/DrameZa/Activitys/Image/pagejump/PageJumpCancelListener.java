/*
 * Click handler for the dialog's cancel button; it calls cancel() on the dialog it was built with.
 */
package com.DrameZa.Activitys.Image.pagejump;

import android.view.View;

/**
 * Cancel closes the dialog without jumping.
 */
final class PageJumpCancelListener implements View.OnClickListener
{
	final PageJumpDialog dialog;

	PageJumpCancelListener( PageJumpDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View v )
	{
		dialog.cancel();
	}
}
