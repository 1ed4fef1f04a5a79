/*
 * Background startup work. It asks the ad handler for a banner and, on Android versions below 3.0,
 * prepares a warning dialog naming the running API level.
 */
package com.DrameZa.UI;

import android.app.AlertDialog;
import android.os.Build;

import com.DrameZaForTablet.R;

final class StartupThread extends Thread {
	final MainWindow window;
	
	StartupThread(MainWindow window) {
			this.window = window;
	}

	public final void run() {
		// Sent from this thread but handled on the main thread, where AdHandler was created.
		this.window.adHandler.sendEmptyMessage(100);
		
		// 안드로이드 버전이 3.0 미만이라면 표시
		int versionValue = Build.VERSION.SDK_INT;
		
		// HONEYCOMB is API level 11. For example, SDK_INT 10 adds "(10)" to the warning text.
		if(versionValue < Build.VERSION_CODES.HONEYCOMB){
			String title = this.window.getString(R.string.Android_Version_Error_Title);
			String content = this.window.getString(R.string.Android_Version_Error_Content);

			AlertDialog.Builder builder = new AlertDialog.Builder(this.window);
			
			builder.setTitle(title);
			// Confirm runs VersionErrorConfirmListener against the window.
			builder.setPositiveButton(window.getString(R.string.String_Confirm), new VersionErrorConfirmListener(this.window));				
			builder.setMessage(content+"(" + Integer.toString(versionValue)+")");
			// This thread has no Looper, so the dialog is shown on the main thread.
			this.window.runOnUiThread(new DialogShowRunnable(builder));
		}
		
	}
}
