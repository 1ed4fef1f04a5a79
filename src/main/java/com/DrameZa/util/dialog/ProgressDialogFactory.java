/*
 * Builds, without showing it, a horizontal progress dialog for reading an archive; the caller
 * shows it and sets its max and progress.
 */
package com.DrameZa.util.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.DrameZaForTablet.R;

public final class ProgressDialogFactory {
	/**
	 * The progress of reading an archive. Only its Cancel button (the negative one) closes it, and
	 * the listener gets this ProgressDialog.
	 */
	public static ProgressDialog create(Activity activity, DialogInterface.OnClickListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle(activity.getString(R.string.FileSelect_Reading_Title));
		dialog.setMessage(activity.getString(R.string.FileSelect_Reading_Message));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back presses and outside taps are ignored, so the read ends only through cancelListener
		// or when the caller dismisses the dialog.
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.String_Cancel), cancelListener);
		return dialog;
	}
}
