/*
 * Opens a zip, rar or 7z file with junrar or Commons Compress and passes every entry through one
 * walk() loop, where an EntryVisitor decides whether and where to write each entry. listEntries
 * collects names, extract() unpacks everything into destDir, and extractImage unpacks one entry
 * and records its path in extractedPaths, which setImageCount sizes. The archive being read sits
 * in the volatile source field, so stop() called from another thread can close it and cut a
 * running extract short. Any extension other than rar or 7z is opened as zip.
 */
package com.DrameZa.control.archive;

import android.app.ProgressDialog;

import com.DrameZa.Activitys.FileSelect.support.ArchiveFileReader;
import com.DrameZa.logic.file.ArchiveException;
import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Lists and extracts the entries of a zip, rar or 7z file (chosen by its extension). Zip and rar
 * names stored without the Unicode flag are decoded in the chosen text encoding.
 */
public final class ImageListManager {
	private String archivePath;
	private String destDir;
	private String fileName;
	private String encoding = "UTF-8";
	/**
	 * Set by extract() and cleared by stop() or when extract ends; volatile, so a stop from
	 * another thread is seen at the next entry.
	 */
	private volatile boolean running;
	/**
	 * The archive walk() has open right now; null between walks.
	 */
	private volatile Closeable source;
	/**
	 * Only open() sets it, and nothing here clears it.
	 */
	private boolean opened;
	/**
	 * Indexed by page; each slot stays null until extractImage fills it.
	 */
	private String[] extractedPaths = new String[0];

	/** Gets each entry; returns the file to write it to, or null to skip it. */
	private interface EntryVisitor {
		File visit(String name, boolean directory) throws IOException;
	}

	public ImageListManager() {
	}

	/** Prepares extract(): archivePath goes into destDir. */
	public ImageListManager(String archivePath, String destDir, String fileName, String encoding) {
		this.archivePath = archivePath;
		this.destDir = destDir;
		setFile(fileName, encoding);
	}

	/** The archive's file name (its extension gives the type) and the encoding of its names. */
	public void setFile(String name, String encoding) {
		this.fileName = name;
		this.encoding = encoding;
	}

	/** The names of the file entries, in stored order. */
	public ArrayList listEntries(File archive) throws IOException {
		final ArrayList names = new ArrayList();
		// The visitor returns null for every entry, so nothing is written, and folder entries are
		// left out of the list.
		walk(archive, fileName, new EntryVisitor() {
			public File visit(String name, boolean directory) {
				if (!directory) {
					names.add(name);
				}
				return null;
			}
		});
		return names;
	}

	/** The number of file entries of the archive given to the constructor; 0 if it can't be read. */
	public int getEntryCount() {
		try {
			// The archive type comes from fileName, not archivePath, so the constructor or setFile
			// must have named the file.
			return listEntries(new File(archivePath)).size();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Extracts every entry into destDir, stepping the progress once per file, until stop(). */
	public void extract(final ProgressDialog progress) {
		running = true;
		try {
			// A one-slot array, because the anonymous visitor cannot assign to a local variable.
			final int[] done = { 0 };
			walk(new File(archivePath), fileName, new EntryVisitor() {
				public File visit(String name, boolean directory) {
					// After stop() every remaining entry is skipped, and closing source makes the
					// read in progress throw; the catch below prints that exception.
					if (!running) {
						return null;
					}
					File target = new File(destDir, name);
					if (directory) {
						target.mkdirs();
						return null;
					}
					// Each file creates its own parent folders, so it does not depend on a folder
					// entry coming before it.
					target.getParentFile().mkdirs();
					// Only files are counted: an archive of 2 folders and 5 images ends at 5, the
					// same figure getEntryCount gives.
					progress.setProgress(++done[0]);
					return target;
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleared in finally, so isRunning is false after an error as well.
			running = false;
		}
	}

	public boolean isRunning() {
		return running;
	}

	/** Stops extract(): closes the archive it reads, so even a long entry ends now. */
	public void stop() throws ArchiveException {
		running = false;
		// Copied to a local because walk() may set source to null between the null check and the
		// close.
		Closeable c = source;
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				throw new ArchiveException(e);
			}
		}
	}

	/** Remembers the archive extractImage reads from. */
	public void open(String path, String encoding) {
		this.archivePath = path;
		// The archive type comes from the path's own file name.
		setFile(new File(path).getName(), encoding);
		opened = true;
	}

	public boolean isOpened() {
		return opened;
	}

	/** Starts a new record of n extracted paths, all null. */
	public void setImageCount(int n) {
		extractedPaths = new String[n];
	}

	/**
	 * Extracts entryName to destDir/entryName, keeping its folders, and records the path at index.
	 * Returns null when the entry is missing or can't be written.
	 */
	public String extractImage(String archivePath, String destDir, final String entryName, int index) {
		final File target = new File(destDir, entryName);
		final boolean[] found = { false };
		try {
			// The path itself is passed as the name, so its extension picks the reader; the fields
			// set by open() are not used here.
			walk(new File(archivePath), archivePath, new EntryVisitor() {
				public File visit(String name, boolean directory) {
					// Only the first entry with exactly that name is written; names compare
					// case-sensitively with '/' separators.
					if (found[0] || directory || !name.equals(entryName)) {
						return null;
					}
					found[0] = true;
					target.getParentFile().mkdirs();
					return target;
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// If no entry matches, the slot at index stays untouched.
		if (!found[0]) {
			return null;
		}
		// index must be below the length set by setImageCount, or this throws
		// ArrayIndexOutOfBoundsException.
		extractedPaths[index] = target.getAbsolutePath();
		return extractedPaths[index];
	}

	public String[] getExtractedPaths() {
		return extractedPaths;
	}

	/** Hands each entry of archive to visitor and writes it where the visitor says. */
	private void walk(File archive, String name, EntryVisitor visitor) throws IOException {
		// Lower-casing lets "Book.RAR" and "book.rar" take the same branch.
		String type = new ArchiveFileReader(name).getExtension().toLowerCase();
		if (type.equals("rar")) {
			Archive rar;
			try {
				rar = new Archive(archive);
			} catch (RarException e) {
				// junrar errors are wrapped so that callers handle a single IOException type.
				throw new IOException(e);
			}
			source = rar;
			try {
				for (FileHeader header : rar) {
					// A name stored without the Unicode flag is kept as raw bytes, so it is
					// decoded with the chosen encoding.
					String entry = header.isUnicode() ? header.getFileName() : new String(header.getFileNameByteArray(), encoding);
					// rar keeps Windows folder separators
					entry = entry.replace('\\', '/');
					File target = visitor.visit(entry, header.isDirectory());
					if (target != null) {
						OutputStream out = new FileOutputStream(target);
						try {
							rar.extractFile(header, out);
						} catch (RarException e) {
							throw new IOException(e);
						} finally {
							out.close();
						}
					}
				}
			} finally {
				// Cleared before closing, so a later stop() does not reach an archive that is no
				// longer being read.
				source = null;
				rar.close();
			}
		} else if (type.equals("7z")) {
			// 7z stores names in Unicode, so no encoding is applied here.
			SevenZFile sevenZ = SevenZFile.builder().setFile(archive).get();
			source = sevenZ;
			try {
				SevenZArchiveEntry entry;
				while ((entry = sevenZ.getNextEntry()) != null) {
					File target = visitor.visit(entry.getName(), entry.isDirectory());
					if (target != null) {
						copy(sevenZ.getInputStream(entry), target);
					}
				}
			} finally {
				source = null;
				sevenZ.close();
			}
		} else {
			// The charset decodes names that lack the zip Unicode flag.
			ZipFile zip = ZipFile.builder().setFile(archive).setCharset(encoding).get();
			source = zip;
			try {
				for (Enumeration<ZipArchiveEntry> e = zip.getEntries(); e.hasMoreElements();) {
					ZipArchiveEntry entry = e.nextElement();
					File target = visitor.visit(entry.getName(), entry.isDirectory());
					if (target != null) {
						copy(zip.getInputStream(entry), target);
					}
				}
			} finally {
				source = null;
				zip.close();
			}
		}
	}

	/** Writes what in holds to target, then closes both. */
	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Copies 8 KB per pass until read signals the end of the entry.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams close even if reading or writing fails; the entry stream from the
			// archive is closed here, not in walk().
			out.close();
			in.close();
		}
	}
}
