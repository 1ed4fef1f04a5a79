/*
 * A click listener that dismisses the dialog it holds; the image info dialog attaches it to its OK
 * button.
 */
package com.DrameZa.Activitys.Image.control;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	final ImageInfoDialog dialog;
	
	DismissClickListener( ImageInfoDialog dialog )
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick( View v )
	{
		dialog.dismiss();
	}
}
