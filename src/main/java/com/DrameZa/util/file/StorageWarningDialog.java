/*
 * Two entry points that share one alert. Both use the same title and a confirm button with no
 * listener, which only closes the alert; they differ only in the message.
 */
package com.DrameZa.util.file;

import android.app.Activity;
import android.app.AlertDialog;

import com.DrameZaForTablet.R;

/**
 * Tells the user that files on the removable card cannot be changed.
 */
public final class StorageWarningDialog {
	public static void showRenameWarning(Activity activity) {
		show(activity, R.string.FileSelect_RenameWarning_Message);
	}

	public static void showExtractWarning(Activity activity) {
		show(activity, R.string.FileSelect_ExtractWarning_Message);
	}

	private static void show(Activity activity, int messageId) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.FileSelect_WriteRestricted_Title)
				.setMessage(messageId)
				.setPositiveButton(R.string.String_Confirm, null)
				.show();
	}
}
