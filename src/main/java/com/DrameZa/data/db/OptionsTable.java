/*
 * Table names in a fixed order; callers pick a table by index, so reordering the array changes
 * which table every NAMES[i] means.
 */
package com.DrameZa.data.db;

/**
 * Table names of the data file (AppPaths.DATA_DB_PATH).
 * [0] Options(OptionName, OptionValue), [1] RecentPosition(Filename, RecentFilePosition,
 * ImageListSize, ArchiveSize), [2] ViewOptions(OptionName, OptionValue), [3] RecentFiles(Path).
 */
public final class OptionsTable {
	public static final String[] NAMES = { "Options", "RecentPosition", "ViewOptions", "RecentFiles" };
}
