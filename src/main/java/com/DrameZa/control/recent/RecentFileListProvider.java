/*
 * Implementations feed RecentFileManager, which reads the raw LinkedList as String paths.
 */
package com.DrameZa.control.recent;

import java.util.LinkedList;

/**
 * Gives the recent file paths, newest first.
 */
public interface RecentFileListProvider {
	LinkedList getList();
}
