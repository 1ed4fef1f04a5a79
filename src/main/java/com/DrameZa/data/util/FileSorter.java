/*
 * One volatile stop flag, so a value set on one thread is seen by the others.
 */
package com.DrameZa.data.util;

/**
 * A running file sort; the cancel button sets cancelled to ask it to stop.
 */
public final class FileSorter {
	public volatile boolean cancelled;
}
