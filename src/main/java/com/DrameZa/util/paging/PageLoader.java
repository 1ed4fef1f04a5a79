/*
 * Appends items from a full list into an adapter in batches. shown counts how many items the
 * adapter already holds, and it only grows.
 */
package com.DrameZa.util.paging;

import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adds a long file list to the adapter 20 at a time. The first 20 are listed by the caller.
 */
public final class PageLoader {
	private final ArrayAdapter adapter;
	private final List allFiles;
	private int shown;

	public PageLoader(ArrayAdapter adapter, List allFiles) {
		this.adapter = adapter;
		this.allFiles = allFiles;
		// The count starts past the first 20, or at the list's size if smaller. For example, with
		// 25 files it starts at 20, one loadMore adds 5, and further calls add nothing.
		this.shown = Math.min(20, allFiles.size());
	}

	/** Adds the next 20 files after those shown. */
	public void loadMore() {
		int end = Math.min(shown + 20, allFiles.size());
		for (; shown < end; shown++) {
			adapter.add(allFiles.get(shown));
		}
	}
}
