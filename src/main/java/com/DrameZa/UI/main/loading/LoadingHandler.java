/*
 * Carries the end of loading to the UI thread: a worker sends what 100, and the LoadingListener
 * runs on the main looper.
 */
package com.DrameZa.UI.main.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.DrameZa.UI.MainWindow;

/**
 * Message 100 means loading is done and is passed on to the listener.
 */
public final class LoadingHandler extends Handler {
	final MainWindow window;
	private final LoadingListener listener;

	public LoadingHandler(MainWindow window, LoadingListener listener) {
		super(Looper.getMainLooper());
		this.window = window;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		if (msg.what == 100) {
			this.listener.onLoaded();
		}
		super.handleMessage(msg);
	}
}
