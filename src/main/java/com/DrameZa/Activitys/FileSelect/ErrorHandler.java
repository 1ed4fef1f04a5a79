/*
 * Handler that shows the no-image error dialog on message code 100; every message is then passed
 * on to the base Handler.
 */
package com.DrameZa.Activitys.FileSelect;

import android.os.Handler;
import android.os.Message;

import com.DrameZaForTablet.R;

final class ErrorHandler extends Handler {
	final FileDialog dialog;
	
	ErrorHandler(FileDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			dialog.showErrorDialog("ERROR", dialog.getString(R.string.FileDialog_NoImage_Message));
			break;
		}
		super.handleMessage(msg);
	}
}
