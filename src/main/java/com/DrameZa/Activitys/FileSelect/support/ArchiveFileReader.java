/*
 * Splits a file's name at its last dot and reports the file's size and whether it is a folder. It
 * works from the java.io.File it was given or built from a path, and never reads the file's
 * contents.
 */
package com.DrameZa.Activitys.FileSelect.support;

import java.io.File;

/**
 * Name parts and size of a file. getName() is also the key of its page list, Cache/<name>.cache.
 */
public final class ArchiveFileReader
{
	private final File file;

	public ArchiveFileReader(File file)
	{
		this.file = file;
	}

	public ArchiveFileReader(String path)
	{
		this(new File(path));
	}

	/** The text after the last '.', as written; "" when the name has none. */
	public String getExtension()
	{
		String name = file.getName();
		// lastIndexOf picks the last dot, so "a.tar.gz" gives "gz", and a name ending in '.' also
		// gives "".
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** The name without its extension. */
	public String getBaseName()
	{
		String name = file.getName();
		// A name that starts with a dot, such as ".cache", has dot 0 and gives the base name "".
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public String getName()
	{
		return file.getName();
	}

	public long getSize()
	{
		return file.length();
	}

	public boolean isDirectory()
	{
		return file.isDirectory();
	}
}
