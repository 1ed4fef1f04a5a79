/*
 * Prepares the data file synchronously. connect creates its folder and file if needed and, while
 * the user version is still 0, builds the four tables and their default option rows in one
 * transaction. The listener is then called in a fixed order. A failure to open or build reports
 * onConnectionFailed and nothing else. Otherwise onUpdated comes only after a fresh build, and
 * onConnected always comes last.
 */
package com.DrameZa.network.server;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.DrameZa.data.db.OptionsTable;
import com.DrameZa.network.server.callback.ConnectionListener;

import java.io.File;

/**
 * Opens the data file on the calling thread and reports to the listener.
 */
public final class ServerConnector {

	/** Rows of Options and ViewOptions in a new data file. */
	private static final String[][] OPTIONS = { { "TextEncoding", "UTF-8" }, { "IsSort", "0" }, { "LastPath", "" },
			{ "LastNotice", "" }, { "EncodingAsked", "0" } };
	/**
	 * Each pair becomes one OptionName/OptionValue row, so these names must match the names later
	 * passed to OptionsDao.readOption, such as LastPath and TextEncoding.
	 */
	private static final String[][] VIEW_OPTIONS = { { "ViewState", "Portrait" }, { "ImageFit", "widthFit" },
			{ "ViewMovement", "false" }, { "DisplayAlwaysOn", "false" }, { "ScreenFit", "both" } };

	private final String dbPath;
	private final ConnectionListener listener;

	public ServerConnector(String dbPath, ConnectionListener listener) {
		this.dbPath = dbPath;
		this.listener = listener;
	}

	/**
	 * A data file without tables (user version 0) gets them with their default rows, then
	 * onUpdated; onConnected follows once the file is open.
	 */
	public void connect() {
		boolean created = false;
		try {
			// getParentFile is null for a bare file name, so dbPath must include a folder.
			new File(dbPath).getParentFile().mkdirs();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			try {
				// SQLite reports user version 0 for a file that was never stamped, so a file
				// already at version 1 is left alone.
				if (db.getVersion() == 0) {
					createTables(db);
					created = true;
				}
			} finally {
				db.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			listener.onConnectionFailed();
			return;
		}
		// The listener is called only after the file is closed, and outside the catch.
		if (created)
			listener.onUpdated();
		listener.onConnected();
	}

	private static void createTables(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL("create table " + OptionsTable.NAMES[0] + " (OptionName TEXT, OptionValue TEXT)");
			db.execSQL("create table " + OptionsTable.NAMES[1]
					+ " (Filename TEXT, RecentFilePosition INTEGER, ImageListSize INTEGER, ArchiveSize TEXT)");
			db.execSQL("create table " + OptionsTable.NAMES[2] + " (OptionName TEXT, OptionValue TEXT)");
			db.execSQL("create table " + OptionsTable.NAMES[3] + " (Path TEXT)");
			insertRows(db, OptionsTable.NAMES[0], OPTIONS);
			insertRows(db, OptionsTable.NAMES[2], VIEW_OPTIONS);
			// The version is stamped inside the transaction. A failure before
			// setTransactionSuccessful rolls back the tables and the version together, so the next
			// connect builds everything again.
			db.setVersion(1);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static void insertRows(SQLiteDatabase db, String table, String[][] rows) {
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			values.put("OptionName", row[0]);
			values.put("OptionValue", row[1]);
			db.insert(table, null, values);
		}
	}
}
