/*
 * Lazily built singleton: the first getInstance decodes all six bitmaps from resources, and every
 * later call, from any thread, gets the same object and bitmaps. Only the Resources of the first
 * context are used; the getters just return what was decoded.
 */
package com.DrameZa.logic.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.DrameZaForTablet.R;

/**
 * The file type icons of the file list, decoded once and shared.
 */
public final class FileTypeIcons {
	/**
	 * Static, so the bitmaps live for the rest of the process once they are made.
	 */
	private static FileTypeIcons instance;
	private final Bitmap folderIcon;
	private final Bitmap zipIcon;
	private final Bitmap rarIcon;
	private final Bitmap sevenZipIcon;
	private final Bitmap imageIcon;
	private final Bitmap defaultIcon;

	private FileTypeIcons(Resources res) {
		folderIcon = BitmapFactory.decodeResource(res, R.drawable.icon_folder);
		zipIcon = BitmapFactory.decodeResource(res, R.drawable.icon_zip);
		rarIcon = BitmapFactory.decodeResource(res, R.drawable.icon_rar);
		sevenZipIcon = BitmapFactory.decodeResource(res, R.drawable.icon_7z);
		imageIcon = BitmapFactory.decodeResource(res, R.drawable.icon_image);
		defaultIcon = BitmapFactory.decodeResource(res, R.drawable.icon_default);
	}

	/**
	 * synchronized so two first calls on different threads cannot decode the set twice.
	 */
	public static synchronized FileTypeIcons getInstance(Context context) {
		if (instance == null) {
			// Only the Resources are passed on, and the instance keeps no reference to the
			// context.
			instance = new FileTypeIcons(context.getResources());
		}
		return instance;
	}

	public Bitmap getFolderIcon() {
		return folderIcon;
	}

	public Bitmap getZipIcon() {
		return zipIcon;
	}

	public Bitmap getRarIcon() {
		return rarIcon;
	}

	public Bitmap getSevenZipIcon() {
		return sevenZipIcon;
	}

	public Bitmap getImageIcon() {
		return imageIcon;
	}

	public Bitmap getDefaultIcon() {
		return defaultIcon;
	}
}
