package com.DrameZa.util.file;

/**
 * Storage helper; the file chooser creates one when it lists the storage roots.
 */
public final class StorageHelper {
}
