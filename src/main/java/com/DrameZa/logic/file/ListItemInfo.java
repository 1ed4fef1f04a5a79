/*
 * Plain mutable holder with public fields and no checks; every field starts as null.
 */
package com.DrameZa.logic.file;

import android.graphics.Bitmap;

/**
 * What one row of the file list shows: its type icon and the read position.
 */
public final class ListItemInfo {
	public Bitmap icon;
	public String page;
	public String total;
}
