/*
 * Click handler for the OK button; jump() on the owning dialog does the work, the same call the
 * keyboard action makes.
 */
package com.DrameZa.Activitys.Image.pagejump;

import android.view.View;

/**
 * OK jumps to the page the dialog shows.
 */
final class PageJumpOkListener implements View.OnClickListener
{
	final PageJumpDialog dialog;

	PageJumpOkListener( PageJumpDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View v )
	{
		dialog.jump();
	}
}
