/*
 * File helpers for folders below external storage, with folders given as paths relative to its
 * root, and readers that copy the data file's cache and recent tables into lists the caller
 * supplies. Every reader opens the database read-only and closes it in finally. SQLite errors are
 * printed and swallowed, so after a failure the list holds only what was added before it.
 */
package com.DrameZa.data.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.DrameZa.AppPaths;
import com.DrameZa.control.cache.CacheEntry;
import com.DrameZa.data.db.OptionsDao;
import com.DrameZa.data.db.OptionsTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The cache folder (page lists per archive) and the lists kept in the data file.
 */
public final class CacheManager {

	private static String externalPath(String rel) {
		// rel is appended as it stands, so it must begin with a separator: "/Cache/" gives
		// "<root>/Cache/".
		return Environment.getExternalStorageDirectory().getAbsolutePath() + rel;
	}

	public void createFolder(Context ctx, String rel) {
		// mkdirs also creates missing parents and leaves an existing folder as it is.
		new File(externalPath(rel)).mkdirs();
	}

	/**
	 * Deletes the files in the folder; the folder stays.
	 */
	public void clearCache(Context ctx, String rel) {
		File[] files = new File(externalPath(rel)).listFiles();
		// listFiles returns null when the folder is missing or cannot be listed, leaving nothing
		// to clear.
		if (files == null)
			return;
		for (File file : files) {
			// File.delete does not remove a folder that still holds files, so such subfolders
			// remain.
			file.delete();
		}
	}

	/**
	 * Deletes the folder with everything in it.
	 */
	public void deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory())
					deleteDirectory(file);
				else
					file.delete();
			}
		}
		// Runs even when listing returned null; given a plain file, this deletes that file.
		dir.delete();
	}

	/**
	 * Adds a CacheEntry per kept read position; names get the quote swap FileListAdapter compares with.
	 */
	public void loadCacheList(LinkedList list, String dbPath) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
			try {
				Cursor cursor = OptionsDao.select(db, OptionsTable.NAMES[1],
						"Filename, ArchiveSize, RecentFilePosition, ImageListSize", "");
				while (cursor.moveToNext()) {
					CacheEntry entry = new CacheEntry();
					// Only the name is converted; size, page and total stay as stored text.
					entry.fileName = AppPaths.toDoubleQuotes(cursor.getString(0));
					entry.fileSize = cursor.getString(1);
					entry.page = cursor.getString(2);
					entry.totalPages = cursor.getString(3);
					list.add(entry);
				}
				cursor.close();
			} finally {
				db.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the recent file paths, newest first.
	 */
	public static void loadList(LinkedList list, String dbPath) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
			try {
				// Highest rowid first, which RecentFileStore.add gives to the most recently added
				// path.
				Cursor cursor = OptionsDao.select(db, OptionsTable.NAMES[3], "Path", "order by rowid desc");
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
				cursor.close();
			} finally {
				db.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The page list saved for an archive: one line per page of <rel><key>.cache.
	 */
	public static ArrayList loadImageList(String key, String rel) {
		ArrayList list = new ArrayList();
		try {
			// With key "book" and rel "/Cache/" this reads "<root>/Cache/book.cache"; a missing
			// file prints its exception and returns an empty list.
			BufferedReader reader = new BufferedReader(new FileReader(externalPath(rel) + key + ".cache"));
			try {
				// readLine strips line endings, so each element is one line of the file without
				// '\n'.
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					list.add(line);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
}
