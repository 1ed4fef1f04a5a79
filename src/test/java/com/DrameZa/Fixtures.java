/*
 * Prepares what the Robolectric tests stand on: external storage reported as mounted with known
 * free space, a freshly made data file, and archives whose entries hold generated pictures or
 * text. content() picks each entry's bytes from its name, and the zip, 7z and hand-built RAR
 * writers store those bytes under each name, so a test can tell entries apart by what it reads
 * back. firstRun() mounts the storage through storage() before touching the data file. waitFor()
 * lets a test reach results posted to the main looper.
 */
package com.DrameZa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.DrameZa.Activitys.FileSelect.FileDialog;
import com.DrameZa.data.cache.CacheManager;
import com.DrameZa.network.server.ServerConnector;
import com.DrameZa.network.server.callback.ConnectionListener;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * What the tests share: mounted storage with free space, and archives of pictures.
 */
public final class Fixtures {

	/** Mounts the storage with about 200 MB free, and returns its root. */
	public static File storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		// With Robolectric's default 4096-byte block, 50000 available blocks come to 204,800,000
		// bytes; the root and the fixed /mnt/sdcard path get the same figures, so either path
		// reads the same space.
		ShadowStatFs.registerStats(root, 100000, 50000, 50000);
		ShadowStatFs.registerStats("/mnt/sdcard", 100000, 50000, 50000);
		return root;
	}

	/** A first run on mounted storage: a new data file, made as at start, and its Cache folder. */
	public static File firstRun() {
		File root = storage();
		FileDialog.setPendingFilePath(null);
		// Deleting first means the connect below meets no data file, as on a first start.
		new File(AppPaths.DATA_DB_PATH).delete();
		new ServerConnector(AppPaths.DATA_DB_PATH, new ConnectionListener() {
			public void onConnected() {
			}

			public void onConnectionFailed() {
			}

			// The Cache folder is made only when the connector reports an update, not on connect
			// or failure.
			public void onUpdated() {
				new CacheManager().createFolder(null, "/DrameZaForTablet/Cache/");
			}
		}).connect();
		return root;
	}

	/** Runs what the main looper holds until the condition holds, for ten seconds at most. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms give the ten seconds; each round first runs the main looper's due
		// tasks, then checks. A timeout returns false rather than throwing.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** A picture for names ending in a picture extension (its width tells it apart), else text. */
	public static byte[] content(String name) throws IOException {
		// The whole lowercased name must end in an extension, so "A.JPG" is a picture and
		// "a.jpg.txt" becomes the text "text of a.jpg.txt".
		if (!name.toLowerCase().matches(".*\\.(jpg|png|gif|bmp)"))
			return ("text of " + name).getBytes("UTF-8");
		// Every picture is PNG whatever its extension; "p1.jpg" gives 46 by 60 pixels.
		BufferedImage image = new BufferedImage(40 + name.length(), 60, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A zip whose entry names are stored in the given encoding, without the Unicode flag. */
	public static File zip(File file, String encoding, String... names) throws IOException {
		ZipArchiveOutputStream out = new ZipArchiveOutputStream(file);
		// With no language flag and no Unicode extra fields, names exist only as bytes in the
		// given encoding, so a reader must pick the charset itself.
		out.setEncoding(encoding);
		out.setUseLanguageEncodingFlag(false);
		out.setCreateUnicodeExtraFields(ZipArchiveOutputStream.UnicodeExtraFieldPolicy.NEVER);
		for (String name : names) {
			out.putArchiveEntry(new ZipArchiveEntry(name));
			out.write(content(name));
			out.closeArchiveEntry();
		}
		out.close();
		return file;
	}

	/**
	 * One entry per name, its bytes from content(); 7z stores names as Unicode, so no encoding is
	 * taken.
	 */
	public static File sevenZ(File file, String... names) throws IOException {
		SevenZOutputFile out = new SevenZOutputFile(file);
		for (String name : names) {
			SevenZArchiveEntry entry = new SevenZArchiveEntry();
			entry.setName(name);
			out.putArchiveEntry(entry);
			out.write(content(name));
			out.closeArchiveEntry();
		}
		out.close();
		return file;
	}

	/** A RAR 4 archive of stored entries, written from the published block format. */
	public static File rar(File file, String encoding, String... names) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00 });
		out.write(block(0x73, 0, new byte[6]));
		for (String name : names) {
			byte[] data = content(name);
			byte[] nameBytes = name.replace('/', '\\').getBytes(encoding);
			CRC32 crc = new CRC32();
			crc.update(data);
			// 25 fixed bytes precede the name: both sizes equal the data length, as entries are
			// stored, then the data's CRC32, fixed values and the name length; "p1.jpg" gives a
			// 31-byte body, a 38-byte block.
			ByteBuffer head = ByteBuffer.allocate(25 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN);
			head.putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue());
			head.putInt(0x21 << 25 | 1 << 21 | 1 << 16).put((byte) 20).put((byte) 0x30);
			head.putShort((short) nameBytes.length).putInt(0x20).put(nameBytes);
			out.write(block(0x74, 0x8000, head.array()));
			out.write(data);
		}
		out.write(block(0x7b, 0x4000, new byte[0]));
		out.close();
		return file;
	}

	/** One block: CRC16 (low half of the CRC32 from the type on), type, flags, size, body. */
	private static byte[] block(int type, int flags, byte[] body) {
		ByteBuffer block = ByteBuffer.allocate(7 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		block.putShort((short) 0).put((byte) type).putShort((short) flags).putShort((short) (7 + body.length)).put(body);
		CRC32 crc = new CRC32();
		// The CRC skips its own two bytes; the absolute putShort keeps its low 16 bits without
		// moving the position.
		crc.update(block.array(), 2, block.capacity() - 2);
		block.putShort(0, (short) crc.getValue());
		return block.array();
	}
}
