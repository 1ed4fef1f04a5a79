/*
 * Opens the data file read-write on every call, edits the table at OptionsTable.NAMES[3] by its
 * Path column, then closes the file. SQLite errors are printed and swallowed, so callers get no
 * sign of failure.
 */
package com.DrameZa.UI.main.RecentFileList;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.DrameZa.data.db.OptionsTable;

/**
 * Writes the recent file list of the data file; the newest entry has the highest rowid.
 */
public final class RecentFileStore {

	/**
	 * Puts the path first; an older entry of the same path is dropped.
	 */
	public void add(String path, String dbPath) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			try {
				// Deleting first and inserting after gives the path a new, highest rowid, which
				// CacheManager.loadList's rowid desc order shows first; adding the same path twice
				// leaves a single row.
				db.delete(OptionsTable.NAMES[3], "Path = ?", new String[] { path });
				ContentValues values = new ContentValues();
				values.put("Path", path);
				db.insert(OptionsTable.NAMES[3], null, values);
			} finally {
				// Closed in finally so that a failed statement does not leave the file open.
				db.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the path, or every entry when path is null.
	 */
	void remove(String path, String dbPath) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			try {
				if (path == null)
					db.delete(OptionsTable.NAMES[3], null, null);
				else
					db.delete(OptionsTable.NAMES[3], "Path = ?", new String[] { path });
			} finally {
				db.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
}
