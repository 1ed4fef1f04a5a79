package com.DrameZa.network.server.callback;

/**
 * Told how opening the data file went.
 */
public interface ConnectionListener {
	/** The data file is open for use. */
	void onConnected();

	/** The data file could not be opened. */
	void onConnectionFailed();

	/** The data file was just created with its tables and default rows. */
	void onUpdated();
}
