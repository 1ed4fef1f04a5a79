/*
 * Checked wrapper that keeps the underlying failure as its cause.
 */
package com.DrameZa.logic.file;

/**
 * An archive could not be stopped or closed.
 */
public class ArchiveException extends Exception {
	public ArchiveException(Throwable cause) {
		super(cause);
	}
}
