/*
 * Bound to the main looper in its constructor, so messages sent from any thread are handled on the
 * UI thread, where a Toast may be shown.
 */
package com.DrameZa.UI.main.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.DrameZa.UI.MainWindow;
import com.DrameZaForTablet.R;

/**
 * The main screen's handler on the main thread. Message 1 means the data file is open, 2 that it
 * could not be opened.
 */
public final class MessageHandler extends Handler {
	final MainWindow window;

	public MessageHandler(MainWindow window) {
		super(Looper.getMainLooper());
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 1 needs nothing more: the screen already reads the data file.
		if (msg.what == 2) {
			Toast.makeText(this.window, R.string.Main_DataFileError, Toast.LENGTH_LONG).show();
		}
		// Every what value also reaches Handler's default handleMessage, which does nothing.
		super.handleMessage(msg);
	}
}
