package com.DrameZa.util.file;

/**
 * A file could not be loaded.
 */
public class FileLoadException extends Exception {
}
