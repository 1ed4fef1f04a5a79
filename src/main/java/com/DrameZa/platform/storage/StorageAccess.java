/*
 * Path checks for the removable card, based on fixed mount paths.
 */
package com.DrameZa.platform.storage;

import java.io.File;

/**
 * The removable card is mounted under /Removable, e.g. /Removable/MicroSD.
 */
public final class StorageAccess {
	private static final String REMOVABLE = "/Removable";
	private static final String REMOVABLE_ROOT = "/Removable/MicroSD";

	public static boolean isOnRemovableStorage(String path) {
		// A slash is added to both sides, so "/Removable" itself matches but "/RemovableX" does
		// not.
		return (path + "/").startsWith(REMOVABLE + "/");
	}

	/** True when the app may not write to the removable card. */
	public static boolean isWriteRestricted() {
		return !new File(REMOVABLE_ROOT).canWrite();
	}
}
