/*
 * Raw SQL helpers for the data file's tables, plus two one-shot helpers for the Options table.
 * readOption and writeOption each open the file at dbPath themselves, run one statement and close
 * it again, so callers need no open handle. select and update splice the caller's where text
 * straight into the statement, while selectByOption and writeOption bind the key as an argument. A
 * failed read returns null, and a failed write is only printed.
 */
package com.DrameZa.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Reads and writes rows of the data file's tables.
 */
public final class OptionsDao {

	/**
	 * The given where text is appended as it is. The cursor stands before its first row.
	 */
	public static Cursor select(SQLiteDatabase db, String table, String column, String whereSql) {
		return db.rawQuery("select " + column + " from " + table + " " + whereSql, null);
	}

	public static Cursor selectByOption(SQLiteDatabase db, String table, String column, String keyColumn, String keyValue) {
		// The key is bound through the ? placeholder, so a value with quotes needs no escaping;
		// the table and column names are still spliced in as text.
		return db.rawQuery("select " + column + " from " + table + " where " + keyColumn + " = ?", new String[] { keyValue });
	}

	/**
	 * Sets column to value in the rows the given where text picks.
	 */
	public static void update(SQLiteDatabase db, String table, String column, String value, String whereSql) {
		// value is bound, and whereSql follows the placeholder directly, so it must start with its
		// own where keyword.
		db.execSQL("update " + table + " set " + column + " = ? " + whereSql, new Object[] { value });
	}

	/**
	 * The value of one row of Options, or null when there is none or the data file can't be read.
	 */
	public static String readOption(String dbPath, String name) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
			try {
				// NAMES[0] is the Options table; when several rows match, only the first one is
				// read.
				Cursor cursor = selectByOption(db, OptionsTable.NAMES[0], "OptionValue", "OptionName", name);
				try {
					return cursor.moveToFirst() ? cursor.getString(0) : null;
				} finally {
					cursor.close();
				}
			} finally {
				db.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void writeOption(String dbPath, String name, String value) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			try {
				ContentValues values = new ContentValues();
				values.put("OptionValue", value);
				// update never inserts, so an OptionName with no row changes nothing and raises no
				// error.
				db.update(OptionsTable.NAMES[0], values, "OptionName = ?", new String[] { name });
			} finally {
				db.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
}
