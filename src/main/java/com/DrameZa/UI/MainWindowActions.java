/*
 * Only holds the MainWindow reference that listeners such as TutorialClickListener reach through.
 */
package com.DrameZa.UI;

/**
 * Gives the main screen's button listeners their window.
 */
final class MainWindowActions {
	final MainWindow window;
	
	MainWindowActions(MainWindow window) {
		this.window = window;
	}
}
