/*
 * Pairs a task with a reader made at construction; getReader returns that same reader object on
 * every call.
 */
package com.DrameZa.util.file;

/**
 * The thread that reads the chosen archive; its reader can be cancelled from the UI.
 */
public final class FileReadThread extends Thread {
	private final ImageFileReader reader = new ImageFileReader();

	public FileReadThread(Runnable task, String name) {
		super(task, name);
	}

	public ImageFileReader getReader() {
		return reader;
	}
}
