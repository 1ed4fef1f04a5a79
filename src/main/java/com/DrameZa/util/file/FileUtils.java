/*
 * Static helpers that store and restore the LastPath option for the file chooser, and delete files
 * or whole folders.
 */
package com.DrameZa.util.file;

import android.content.Context;

import com.DrameZa.data.cache.CacheManager;
import com.DrameZa.data.db.OptionsDao;

import java.io.File;

/**
 * The file chooser's last folder and file deletion.
 */
public final class FileUtils {

	public static void saveLastPath(String path, String dbPath) {
		OptionsDao.writeOption(dbPath, "LastPath", path);
	}

	/**
	 * The saved folder when it still exists under storageRoot, else null.
	 */
	public static String loadLastPath(String storageRoot, String current, String dbPath) {
		String saved = OptionsDao.readOption(dbPath, "LastPath");
		// A failed read, a folder outside storageRoot, or a folder deleted since it was saved all
		// give null.
		if (saved == null || !saved.startsWith(storageRoot) || !new File(saved).isDirectory())
			return null;
		return saved;
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFile(Context ctx, String path) {
		File file = new File(path);
		// Folders go through CacheManager.deleteDirectory; the result of a plain file's delete is
		// ignored.
		if (file.isDirectory())
			new CacheManager().deleteDirectory(file);
		else
			file.delete();
	}
}
