/*
 * Filled by CacheManager.loadCacheList with one row's text values.
 */
package com.DrameZa.control.cache;

/**
 * The read position kept for one archive.
 */
public final class CacheEntry {
	public String fileName;
	public String fileSize;
	public String page;
	public String totalPages;
}
