/*
 * A gate for MainWindow: check returns true at once when external storage reports mounted;
 * otherwise it shows an alert on the window and returns false.
 */
package com.DrameZa.util.storage;

import android.app.AlertDialog;
import android.os.Environment;

import com.DrameZa.UI.MainWindow;
import com.DrameZaForTablet.R;

/**
 * Checks that external storage is mounted before the main screen uses it.
 */
public final class StorageChecker {

	/**
	 * False, after showing the SD card alert, when external storage is not mounted.
	 */
	public static boolean check(MainWindow window) {
		// A read-only mount reports a different state, so it also fails the check.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return true;
		AlertDialog.Builder builder = new AlertDialog.Builder(window);
		builder.setTitle(R.string.Error_SDCard_Read_Title);
		builder.setMessage(R.string.Error_SDCard_Read_Message);
		builder.setPositiveButton(R.string.String_Confirm, null);
		builder.show();
		return false;
	}
}
