/*
 * Callback handed to ImageFileReader.read; it is called only with a sorted, non-empty list.
 */
package com.DrameZa.logic.file;

import java.util.ArrayList;

/**
 * Keeps the picture list read from an archive, so the next open can skip the read.
 */
public interface CacheListSaver {
	void saveCacheList(ArrayList pageList);
}
