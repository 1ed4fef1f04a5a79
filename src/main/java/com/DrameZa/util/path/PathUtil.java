/*
 * Reduces a path to its last segment through java.io.File.
 */
package com.DrameZa.util.path;

import java.io.File;

public final class PathUtil {
	/** The last segment of a path, e.g. "vol1.zip" for "/sdcard/books/vol1.zip". */
	public static String getFileName(String path) {
		return new File(path).getName();
	}
}
