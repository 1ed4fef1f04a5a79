/*
 * Robolectric tests that drive the file chooser activity end to end, one method per job: browsing,
 * opening pictures, deleting and renaming, extracting, viewing an archive's content and a file's
 * information, choosing the text encoding, and clearing the cache and closing. Each test starts
 * from a fresh first-run root and writes real files there. It starts FileDialog through an
 * ActivityController and idles the main looper after every action, so posted work finishes before
 * any assertion. The helpers read state from the adapter, the path TextView and the latest dialog
 * shown, so each step must leave the dialog it checks as the most recent one.
 */
package com.DrameZa.Activitys.FileSelect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.DrameZa.Activitys.FileSelect.support.FileInformationDialog;
import com.DrameZa.Activitys.FileSelect.support.ZipContentDialog;
import com.DrameZa.Activitys.Image.control.ImageStorage;
import com.DrameZa.AppPaths;
import com.DrameZa.Fixtures;
import com.DrameZa.control.archive.ImageListManager;
import com.DrameZa.data.cache.CacheManager;
import com.DrameZa.data.db.OptionsDao;
import com.DrameZaForTablet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileChooserJobsTest {
	/**
	 * Made fresh for every test by Fixtures.firstRun; every file a test writes goes under it.
	 */
	private File root;
	private File cache;
	/**
	 * Kept so a test can pause, stop and destroy the activity and then start a new one, to check
	 * what survives the restart.
	 */
	private ActivityController<FileDialog> controller;

	@Before
	public void connect() {
		root = Fixtures.firstRun();
		// The Cache folder inside the app's folder under root; the cache and encoding tests fill
		// it and expect it emptied.
		cache = new File(root, "DrameZaForTablet/Cache");
	}

	private FileDialog start() {
		// setup drives the activity through create, start and resume. The idle afterwards lets
		// work posted during startup appear, such as the first-use encoding prompt.
		controller = Robolectric.buildActivity(FileDialog.class).setup();
		idle();
		return controller.get();
	}

	private static void idle() {
		// Runs every task already queued on the main looper, so posted list and dialog updates
		// take effect before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> names(FileDialog d) {
		List<String> names = new ArrayList<String>();
		// Rows are read from the adapter rather than the ListView, so rows that are not laid out
		// yet still count.
		ListAdapter adapter = d.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add((String) adapter.getItem(i));
		return names;
	}

	private static String path(FileDialog d) {
		return ((TextView) d.findViewById(R.id.FileDialog_CurrentPath)).getText().toString();
	}

	private static void tap(FileDialog d, String name) {
		int position = names(d).indexOf(name);
		// The row view is passed as null, so the chooser's item click must work from the position
		// alone.
		d.getListView().performItemClick(null, position, position);
		idle();
	}

	/** Long-presses the row of name and picks the context menu item of that title. */
	private static void context(FileDialog d, int title, String name) {
		ListView list = d.getListView();
		// getChildAt takes an index among the laid-out children, hence the first visible position
		// is subtracted; the row must be on screen.
		list.showContextMenuForChild(list.getChildAt(names(d).indexOf(name) - list.getFirstVisiblePosition()));
		idle();
		// Robolectric shows the context menu as an alert whose adapter holds the MenuItems, so the
		// wanted item is found by comparing titles with the string resource, which must be in the
		// menu.
		Adapter items = shadowOf(alert()).getAdapter();
		int i = 0;
		while (!((MenuItem) items.getItem(i)).getTitle().equals(d.getString(title)))
			i++;
		shadowOf(alert()).clickOnItem(i);
		idle();
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		// Acts on the latest alert only, so call it right after the dialog it is meant for is
		// shown.
		alert().getButton(button).performClick();
		idle();
	}

	private static void write(File file, int length) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// The bytes are all zero; only the length matters, and a length of 0 makes an empty file.
		out.write(new byte[length]);
		out.close();
	}

	/** Job 1: the listing, paging, moving around, free space, read positions, access error. */
	@Test
	public void browse() throws Exception {
		for (String folder : new String[] { "b", "A", "many" })
			new File(root, folder).mkdir();
		// Mixed case, digits and every listed extension; note.txt is the one file that must not be
		// listed.
		for (String file : new String[] { "vol10.zip", "Vol2.ZIP", "C.RAR", "d.7z", "e.JPG", "f.bmp", "g.gif", "h.png", "note.txt" })
			write(new File(root, file), 10);
		// 25 files in one folder, more than one batch of 20.
		for (int i = 1; i <= 25; i++)
			write(new File(root, "many/p" + i + ".png"), 10);
		new File(root, "b/c").mkdir();
		write(new File(root, "b/c/x.png"), 10);
		ImageListManager read = new ImageListManager();
		String vol10 = new File(root, "vol10.zip").getPath();
		read.open(vol10, "UTF-8");
		// Positions are saved with 10 and 4 for a zip, a rar and a 7z, so every archive type must
		// show its read position.
		ImageStorage.saveRecentPosition(read, vol10, 10, 4, vol10, AppPaths.DATA_DB_PATH);
		String rar = new File(root, "C.RAR").getPath();
		ImageStorage.saveRecentPosition(read, rar, 10, 4, rar, AppPaths.DATA_DB_PATH);
		String d7z = new File(root, "d.7z").getPath();
		ImageStorage.saveRecentPosition(read, d7z, 10, 4, d7z, AppPaths.DATA_DB_PATH);

		FileDialog d = start();
		assertEquals(root.getPath(), path(d));
		// Expected order is "..", then folders, then files, each case-insensitive with numbers
		// compared by value, so Vol2.ZIP sorts before vol10.zip; note.txt is left out.
		assertEquals(Arrays.asList("..", "A", "b", "DrameZaForTablet", "many", "C.RAR", "d.7z", "e.JPG", "f.bmp", "g.gif",
				"h.png", "Vol2.ZIP", "vol10.zip"), names(d));
		// The title must carry, after a space, the free space this expression gives in whole
		// megabytes.
		assertTrue(d.getTitle().toString().contains(" " + 50000L * ShadowStatFs.BLOCK_SIZE / 1024 / 1024 + "MB"));
		assertEquals("Read(5/10)", readPosition(d, "vol10.zip"));
		assertEquals("Read(5/10)", readPosition(d, "C.RAR"));
		assertEquals("Read(5/10)", readPosition(d, "d.7z"));
		// A zip with no saved position reads Not read.
		assertEquals("Read(Not read)", readPosition(d, "Vol2.ZIP"));

		tap(d, "many");
		assertEquals(new File(root, "many").getPath(), path(d));
		// 21 rows are ".." plus the first 20 files, in numeric order, so the last row is p20.png.
		assertEquals(21, names(d).size());
		assertEquals("p20.png", names(d).get(20));
		// First visible row 13 plus 8 visible rows reaches the total of 21, the end of the list,
		// which must load the remaining 5: 21 rows become 26, ending in p25.png.
		d.onScroll(d.getListView(), 13, 8, 21);
		assertEquals(26, names(d).size());
		assertEquals("p25.png", names(d).get(25));
		tap(d, "..");
		assertEquals(root.getPath(), path(d));
		tap(d, "b");
		// Back moves up one folder instead of closing the chooser.
		d.onBackPressed();
		assertEquals(root.getPath(), path(d));
		// the folder goes while it is shown: ".." leads to one that can't be listed, and on up
		tap(d, "b");
		tap(d, "c");
		new CacheManager().deleteDirectory(new File(root, "b"));
		tap(d, "..");
		assertEquals(Arrays.asList(".."), names(d));
		// Checks the ListView itself, not just the adapter, so a stale row left on screen would
		// fail here.
		assertEquals(1, d.getListView().getChildCount());
		tap(d, "..");
		assertEquals(root.getPath(), path(d));

		tap(d, "many");
		// After the activity is destroyed and started again, the last folder shown must reopen.
		controller.pause().stop().destroy();
		d = start();
		assertEquals(new File(root, "many").getPath(), path(d));

		// A file path is not a folder, so changing to it must raise the access error alert.
		d.changeDirectory(new File(root, "h.png").getPath());
		assertEquals(d.getString(R.string.FileDialog_AccessError_Title), shadowOf(alert()).getTitle());

		// After switching to the other storage root, a scroll reporting the end of a one-row list
		// must not append files left over from the many folder, such as p21.png.
		shadowOf(d).clickMenuItem(R.id.FileDialog_ChangeMemory);
		d.onScroll(d.getListView(), 0, 1, 1);
		assertEquals("/", path(d));
		assertFalse(names(d).contains("p21.png"));
	}

	private static String readPosition(FileDialog d, String name) {
		// Builds the row view straight from the adapter, so the row need not be on screen.
		View row = d.getListAdapter().getView(names(d).indexOf(name), null, d.getListView());
		return ((TextView) row.findViewById(R.id.FileDialog_ReadPosition)).getText().toString();
	}

	/** Job 2: a picture goes to the system viewer; an empty one gives an error. */
	@Test
	public void openPicture() throws Exception {
		File picture = new File(root, "h.png");
		write(picture, 10);
		write(new File(root, "empty.png"), 0);
		FileDialog d = start();
		tap(d, "h.png");
		Intent intent = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("image/*", intent.getType());
		assertEquals("file://" + picture.getAbsolutePath(), intent.getDataString());

		// A zero-length picture must show the size alert and start nothing.
		tap(d, "empty.png");
		assertEquals("File Size is 0", shadowOf(alert()).getMessage());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	/** Job 3: delete a file and a folder with what it holds, and rename, after confirming. */
	@Test
	public void deleteAndRename() throws Exception {
		write(new File(root, "a.zip"), 10);
		write(new File(root, "h.png"), 10);
		new File(root, "sub/inner").mkdirs();
		write(new File(root, "sub/inner/p.png"), 10);
		FileDialog d = start();

		context(d, R.string.FileDialog_String_FileDelete, "a.zip");
		// The file must stay until the confirm button is pressed.
		assertTrue(new File(root, "a.zip").exists());
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(root, "a.zip").exists());
		assertFalse(names(d).contains("a.zip"));
		assertEquals(d.getString(R.string.FileDialog_FileDelete_FileDeleteDone), ShadowToast.getTextOfLatestToast());

		// sub holds a nested folder with a file, so the delete must remove everything inside it.
		context(d, R.string.FileDialog_String_FileDelete, "sub");
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(root, "sub").exists());
		assertFalse(names(d).contains("sub"));

		context(d, R.string.FileDialog_String_ChangeName, "h.png");
		EditText edit = (EditText) shadowOf(alert()).getView();
		// The rename field starts with the current name.
		assertEquals("h.png", edit.getText().toString());
		edit.setText("k.png");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(root, "k.png").exists());
		assertFalse(new File(root, "h.png").exists());
		// The listing refreshes, with the new name in its sorted place.
		assertEquals(Arrays.asList("..", "DrameZaForTablet", "k.png"), names(d));
	}

	/** Job 4: extract beside the archive; not enough space; Cancel stops it. */
	@Test
	public void extract() throws Exception {
		// Three entries, one inside a subfolder and one that is not a picture; the progress max
		// must count all three.
		Fixtures.zip(new File(root, "vol.zip"), "UTF-8", "a/p1.jpg", "p2.png", "t.txt");
		// held.zip's first entry goes to a pipe nobody reads yet, so its extraction waits there
		File held = new File(root, "held");
		Fixtures.zip(new File(root, "held.zip"), "UTF-8", "p1.jpg", "p2.jpg", "p3.jpg");
		held.mkdir();
		// mkfifo must exist on the test machine; a non-zero exit fails here.
		assertEquals(0, new ProcessBuilder("mkfifo", new File(held, "p1.jpg").getPath()).start().waitFor());
		FileDialog d = start();
		context(d, R.string.FileDialog_String_ExtractFile, "vol.zip");
		assertEquals("vol.zip", shadowOf(alert()).getTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, progress.getMax());
		final String done = d.getString(R.string.FileDialog_Toast_ExtractDone);
		// Extraction runs off the main thread, so the test waits until the done toast is the
		// latest one.
		assertTrue(Fixtures.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(progress.isShowing());
		// Files land in a folder named after the archive, beside it, keeping the entry paths.
		assertArrayEquals(Fixtures.content("a/p1.jpg"), Files.readAllBytes(new File(root, "vol/a/p1.jpg").toPath()));
		assertTrue(new File(root, "vol/p2.png").exists() && new File(root, "vol/t.txt").exists());
		assertTrue(names(d).contains("vol"));

		// Counted before the cancelled run, to prove that run shows no toast.
		int toasts = ShadowToast.shownToastCount();
		context(d, R.string.FileDialog_String_ExtractFile, "held.zip");
		press(AlertDialog.BUTTON_POSITIVE);
		progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Cancel is pressed while held.zip is stuck at its pipe, before any later entry is
		// written.
		progress.getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// vol.zip again, held a while at a pipe of its own, is still under way when held.zip ends
		File again = new File(root, "vol/a/p1.jpg");
		again.delete();
		assertEquals(0, new ProcessBuilder("mkfifo", again.getPath()).start().waitFor());
		context(d, R.string.FileDialog_String_ExtractFile, "vol.zip");
		press(AlertDialog.BUTTON_POSITIVE);
		ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
		// A background reader opens that pipe only after 1500 ms, which keeps the second run busy
		// while the first is checked.
		new Thread(() -> drain(again, 1500)).start();
		// read the pipe to its end: the extraction goes on from there unless it was stopped
		drain(new File(held, "p1.jpg"), 0);
		// The pause lets the released held.zip thread finish and post its updates before the idle
		// runs them.
		Thread.sleep(200);
		idle();
		// The cancelled run's dialog is gone and no later entry was written, while the other run's
		// dialog is untouched and the toast count is unchanged.
		assertFalse(progress.isShowing());
		assertTrue(second.isShowing());
		assertFalse(new File(held, "p2.jpg").exists());
		assertFalse(new File(held, "p3.jpg").exists());
		assertEquals(toasts, ShadowToast.shownToastCount());
		// Waits for the second run to finish once its pipe is read, so no work spills into the
		// next step.
		assertTrue(Fixtures.waitFor(() -> !second.isShowing()));

		// Registers zero free and zero available blocks for root, so the next extraction must stop
		// at the no-space alert.
		ShadowStatFs.registerStats(root, 100, 0, 0);
		context(d, R.string.FileDialog_String_ExtractFile, "vol.zip");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(d.getString(R.string.FileDialog_NoFreeSpaceAlter_Title), shadowOf(alert()).getTitle());
	}

	/** Reads the pipe to its end, after waiting the given time. */
	private static void drain(File pipe, long wait) {
		try {
			Thread.sleep(wait);
			// Opening a pipe for reading blocks until a writer opens it, and read returns -1 only
			// once the writer closes it, so this returns after the extraction has written that
			// entry.
			FileInputStream in = new FileInputStream(pipe);
			while (in.read() >= 0) {
			}
			in.close();
		} catch (Exception e) {
			// Checked exceptions are rethrown unchecked, so the method fits inside a lambda.
			throw new RuntimeException(e);
		}
	}

	/** Job 5: the archive's entry names with their count; the file's information. */
	@Test
	public void viewContentAndInfo() throws Exception {
		File zip = Fixtures.zip(new File(root, "vol.zip"), "UTF-8", "a/p1.jpg", "p2.png", "t.txt");
		FileDialog d = start();
		context(d, R.string.FileDialog_String_ViewFileContent, "vol.zip");
		ZipContentDialog content = (ZipContentDialog) ShadowDialog.getLatestDialog();
		// The title is the menu text followed by the entry count in angle brackets.
		assertEquals(d.getString(R.string.FileDialog_String_ViewFileContent) + "< 3 >", shadowOf(content).getTitle());
		// Every entry is listed, with its folder prefix, including the non-picture t.txt.
		assertEquals(Arrays.asList("a/p1.jpg", "p2.png", "t.txt"), entries(content));

		context(d, R.string.FileDialog_Menu_FileInfo_Text, "vol.zip");
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof FileInformationDialog);
		assertEquals("vol.zip", text(info, R.id.FileInformationDialog_TextView_FileName));
		// Only the ending of the format text is checked.
		assertTrue(text(info, R.id.FileInformationDialog_TextView_FileFormat_Content).endsWith("(*.zip)"));
		assertEquals(root.getPath(), text(info, R.id.FileInformationDialog_TextView_FileLocation_Content));
		// The size is the file length in whole kilobytes by integer division; for example, 1500
		// bytes shows 1KB.
		assertEquals(zip.length() / 1024 + "KB", text(info, R.id.FileInformationDialog_TextView_FileSize_Content));
	}

	private static List<String> entries(Dialog content) {
		ListAdapter adapter = ((ListView) content.findViewById(R.id.ZipContentView_ListView)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add((String) adapter.getItem(i));
		return names;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Job 6: asked on first use; the choice is saved, the cache cleared, names read in it. */
	@Test
	public void textEncoding() throws Exception {
		// Entry names stored in EUC-KR; the later check expects them back unchanged once EUC-KR is
		// chosen.
		Fixtures.zip(new File(root, "kr.zip"), "EUC-KR", "\uADF8\uB9BC/p1.jpg", "\uADF8\uB9BC/p2.jpg");
		write(new File(cache, "old.zip.cache"), 10);
		FileDialog d = start();
		// The encoding prompt must appear on the first start.
		assertEquals(d.getString(R.string.FileDialog_SelectTextEncodingOption_Title), shadowOf(alert()).getTitle());
		controller.pause().stop().destroy();
		// reset forgets the latest alert, so the null check sees only what the second start shows:
		// the prompt must not appear again.
		ShadowAlertDialog.reset();
		d = start();
		assertNull(alert());

		shadowOf(d).clickMenuItem(R.id.FileDialog_SelectTextEncoding);
		idle();
		// The EUC-KR item is found by its place in the values array, so the test follows any
		// reordering of the choices.
		int korean = Arrays.asList(d.getResources().getStringArray(R.array.FileDialog_EncodingOption_Value)).indexOf("EUC-KR");
		shadowOf(alert()).clickOnItem(korean);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("EUC-KR", OptionsDao.readOption(AppPaths.DATA_DB_PATH, "TextEncoding"));
		// Choosing an encoding must empty the cache folder, removing old.zip.cache.
		assertEquals(0, cache.list().length);

		context(d, R.string.FileDialog_String_ViewFileContent, "kr.zip");
		assertEquals(Arrays.asList("\uADF8\uB9BC/p1.jpg", "\uADF8\uB9BC/p2.jpg"), entries(ShadowDialog.getLatestDialog()));
		controller.pause().stop().destroy();
		d = start();
		shadowOf(d).clickMenuItem(R.id.FileDialog_SelectTextEncoding);
		idle();
		press(AlertDialog.BUTTON_POSITIVE); // OK on the preselected choice keeps it
		assertEquals("EUC-KR", OptionsDao.readOption(AppPaths.DATA_DB_PATH, "TextEncoding"));
	}

	/** Job 7: Delete cache empties the Cache folder; Cancel returns "Exit" and closes. */
	@Test
	public void deleteCacheAndClose() throws Exception {
		write(new File(cache, "vol.zip.cache"), 10);
		FileDialog d = start();
		shadowOf(d).clickMenuItem(R.id.FileDialog_DeleteCache);
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		// The folder itself is kept; only its contents are removed.
		assertTrue(cache.isDirectory());
		assertEquals(0, cache.list().length);

		shadowOf(d).clickMenuItem(R.id.FileDialog_Cancel);
		// Cancel must return RESULT_OK with Exit set to true, and finish the activity.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertTrue(shadowOf(d).getResultIntent().getBooleanExtra("Exit", false));
		assertTrue(d.isFinishing());
	}
}
