/*
 * Called on the main thread by LoadingHandler when message 100 arrives.
 */
package com.DrameZa.UI.main.loading;

/**
 * Told when the main screen has finished loading.
 */
public interface LoadingListener {
	void onLoaded();
}
