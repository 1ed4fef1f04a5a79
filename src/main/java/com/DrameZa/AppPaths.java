/*
 * Builds paths under the DrameZaForTablet folder on external storage, and turns single quotes into
 * double quotes for name lookups.
 */
package com.DrameZa;

import android.os.Environment;

public final class AppPaths {
	public static String getImageCachePath() {
		return Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DrameZaForTablet/.ImageCache";
	}

	/**
	 * Computed once when the class loads, unlike getImageCachePath, which reads the storage root
	 * on each call.
	 */
	public static final String DATA_DB_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DrameZaForTablet/data.db";

	public static String toDoubleQuotes(String s){
    	return s.replace("'", "\""); 
    }
}
