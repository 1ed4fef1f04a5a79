/*
 * Drives the app from end to end under Robolectric: each test writes archives into a fresh storage
 * root, taps one in a FileDialog chooser, waits for the chooser to start the viewer for a result,
 * then builds ImageViewActivity from that intent. The tests then check the viewer's title text,
 * dialogs, touch handling, files in the image cache and the result it hands back. The chooser,
 * controller and viewer fields are replaced by click and view, so a test must call click before
 * viewerIntent, and view before shows, touch or tapAt. Work done off the main thread is awaited by
 * polling with Fixtures.waitFor, joining the read thread or idling the main looper.
 */
package com.DrameZa.Activitys.Image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.DrameZa.Activitys.FileSelect.FileDialog;
import com.DrameZa.AppPaths;
import com.DrameZa.Fixtures;
import com.DrameZa.data.cache.CacheManager;
import com.DrameZa.data.db.OptionsDao;
import com.DrameZa.data.db.OptionsTable;
import com.DrameZaForTablet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

/** An archive from the file chooser into the viewer: open, page, place kept, clock, close. */
@RunWith(RobolectricTestRunner.class)
public class ReadArchiveJobsTest {
	/**
	 * Cache folder under the storage root; the no-sorting test checks that no book.zip.cache list
	 * is written here.
	 */
	private static final String CACHE = "/DrameZaForTablet/Cache/";
	private File root;
	private FileDialog chooser;
	private ActivityController<ImageViewActivity> controller;
	private ImageViewActivity viewer;

	/** A first run: fresh data file (its creation makes the Cache folder, as the main screen does). */
	@Before
	public void firstRun() {
		// Archives are written into this root, so a chooser built afterwards lists them by file
		// name.
		root = Fixtures.firstRun();
	}

	/** A new chooser at the storage root; taps the named row. */
	private void click(String name) {
		// Each call builds a new chooser and replaces the field, so later assertions and row
		// lookups go to this newest one.
		chooser = Robolectric.buildActivity(FileDialog.class).setup().get();
		ListView list = chooser.getListView();
		int i = row(name);
		list.performItemClick(null, i, i);
	}

	/**
	 * Linear search of the adapter for the row whose item equals the name; there is no bound, so
	 * the name must be listed. The index serves as both position and id in performItemClick.
	 */
	private int row(String name) {
		int i = 0;
		while (!name.equals(chooser.getListAdapter().getItem(i)))
			i++;
		return i;
	}

	/** The intent the chooser starts the viewer with once the read is done. */
	private Intent viewerIntent() throws Exception {
		// The peek does not consume the started intent, so polling is harmless; the get then
		// consumes it, and a second call waits for the next start. The first test relies on this
		// after reading other.zip.
		assertTrue(Fixtures.waitFor(() -> shadowOf(chooser).peekNextStartedActivityForResult() != null));
		return shadowOf(chooser).getNextStartedActivityForResult().intent;
	}

	private void view(Intent intent) {
		controller = Robolectric.buildActivity(ImageViewActivity.class, intent).setup();
		viewer = controller.get();
	}

	/** Taps the archive in a new chooser and opens the viewer it asks for. */
	private void open(String name) throws Exception {
		click(name);
		view(viewerIntent());
	}

	/**
	 * Returns waitFor's result, so assertTrue fails when the title never reaches the text.
	 */
	private boolean shows(String title) throws InterruptedException {
		TextView view = (TextView) viewer.findViewById(R.id.ImageView_Title);
		return Fixtures.waitFor(() -> view.getText().toString().equals(title));
	}

	/** Waits for the chooser's read thread to end. */
	private static void readDone() throws InterruptedException {
		// Joins every thread named FileRead for up to 10 s each, then runs what it posted to the
		// main looper (alerts, finish). With no such thread it only idles the looper.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("FileRead"))
				thread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestAlertTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/**
	 * One-pointer event at y 200 with downTime equal to eventTime. The tests use x 10 and 310 as
	 * the left and right edges and 160 as the middle of the 320-wide view.
	 */
	private void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		viewer.findViewById(R.id.ImageView_ImageViewPort).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 200, 0));
	}

	/**
	 * Down and up at the same x with no time between, so the viewer sees a tap rather than a
	 * slide.
	 */
	private void tapAt(float x) {
		touch(MotionEvent.ACTION_DOWN, x);
		touch(MotionEvent.ACTION_UP, x);
	}

	/** A second finger down or up, the first one at x. */
	private void secondFinger(int action, float x) {
		// Pointer index 1 is put into the action bits, so the event reports the second finger
		// going down or up; both fingers share x, at y 200 and 300.
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = x;
		at[0].y = 200;
		at[1].x = x;
		at[1].y = 300;
		long now = SystemClock.uptimeMillis();
		viewer.findViewById(R.id.ImageView_ImageViewPort).dispatchTouchEvent(MotionEvent.obtain(now, now,
				action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Flags 0 opens the database for writing; the options must be set before the viewer is built
	 * so it reads them when it starts.
	 */
	private static void setViewOption(String name, String value) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, 0);
		OptionsDao.update(db, OptionsTable.NAMES[2], "OptionValue", value, "where OptionName in ('" + name + "')");
		db.close();
	}

	// 1. Open

	@Test
	public void openShowsProgressListsSortedPicturesAndOpensTheFirstPage() throws Exception {
		// Entries are stored out of order with one text file. The expected list drops read.txt and
		// orders by folder, then by number: a/2 comes before a/10, which comes before b/03.
		File zip = Fixtures.zip(new File(root, "book.zip"), "UTF-8", "b/03.png", "a/10.png", "a/2.png", "read.txt");
		click("book.zip");
		// The progress dialog is already up right after the tap, and it is gone once the viewer
		// intent exists.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent intent = viewerIntent();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("a/2.png", "a/10.png", "b/03.png"), intent.getStringArrayListExtra("ImageList"));
		assertEquals(intent.getStringArrayListExtra("ImageList"), CacheManager.loadImageList("book.zip", CACHE));
		LinkedList recent = new LinkedList();
		CacheManager.loadList(recent, AppPaths.DATA_DB_PATH);
		// Wrapping both paths in File compares them in normalised form; the opened zip must be
		// first in the recent list.
		assertEquals(zip.getPath(), new File((String) recent.get(0)).getPath());
		view(intent);
		assertTrue(shows("book.zip/a/2.png  ( 1/3 )"));
		// Opening extracts only the shown page into the image cache.
		assertTrue(new File(AppPaths.getImageCachePath(), "a/2.png").exists());

		// read before: opens from its cache list, without reading the archive again, also in a
		// chooser that has just read another archive
		Fixtures.zip(new File(root, "other.zip"), "UTF-8", "c/1.png");
		click("other.zip");
		viewerIntent();
		chooser.getListView().performItemClick(null, row("book.zip"), row("book.zip"));
		intent = viewerIntent();
		assertTrue(intent.getBooleanExtra("Cache", false));
		assertNull(intent.getStringArrayListExtra("ImageList"));
		view(intent);
		assertTrue(shows("book.zip/a/2.png  ( 1/3 )"));
	}

	@Test
	public void recentFileOpensOnceAndNotAgainOnReturnFromTheViewer() throws Exception {
		// A pending path makes the next chooser open that file in setup, without a tap.
		File zip = Fixtures.zip(new File(root, "book.zip"), "UTF-8", "a/01.png");
		FileDialog.setPendingFilePath(zip.getPath());
		ActivityController<FileDialog> start = Robolectric.buildActivity(FileDialog.class).setup();
		chooser = start.get();
		Intent intent = viewerIntent();
		assertEquals(zip.getPath(), intent.getStringExtra("filePath"));
		// the viewer closes: the chooser starts again, then gets its result
		start.pause().stop().restart();
		// -1 is Activity.RESULT_OK; the exit extra must close the chooser rather than open the
		// pending file a second time.
		shadowOf(chooser).receiveResult(intent, -1, new Intent().putExtra("exit", true));
		readDone();
		assertTrue(chooser.isFinishing());
		assertNull(shadowOf(chooser).getNextStartedActivityForResult());
	}

	@Test
	public void openWithoutSortingKeepsArchiveOrderAndNoCacheList() throws Exception {
		Fixtures.zip(new File(root, "book.zip"), "UTF-8", "b/03.png", "a/10.png", "a/2.png");
		chooser = Robolectric.buildActivity(FileDialog.class).setup().get();
		final int i = row("book.zip");
		// The item supplies the row as its menu info and carries only the option's title, so the
		// chooser must pick both the row and the action from these two.
		RoboMenuItem item = new RoboMenuItem() {
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, i, i);
			}
		};
		item.setTitle(chooser.getString(R.string.FileDialog_FileOptionWithoutSorting));
		chooser.onContextItemSelected(item);
		Intent intent = viewerIntent();
		assertEquals(Arrays.asList("b/03.png", "a/10.png", "a/2.png"), intent.getStringArrayListExtra("ImageList"));
		assertFalse(new File(root, CACHE + "book.zip.cache").exists());
		view(intent);
		assertTrue(shows("book.zip/b/03.png  ( 1/3 )"));
	}

	@Test
	public void archiveWithoutPicturesGivesTheNoImageErrorAndNoViewer() throws Exception {
		// No picture entries: the alert is posted after the read ends, hence readDone before
		// reading its message.
		Fixtures.zip(new File(root, "notes.zip"), "UTF-8", "a.txt", "b.txt");
		click("notes.zip");
		readDone();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(chooser.getString(R.string.FileDialog_NoImage_Message), shadowOf(error).getMessage().toString());
		assertNull(shadowOf(chooser).getNextStartedActivityForResult());
	}

	@Test
	public void cancelDuringTheReadStopsIt() throws Exception {
		// 3000 entries with only every 100th a picture (p0, p100 … p2900, 30 in all), making a
		// read long enough for Cancel to land during it.
		String[] names = new String[3000];
		for (int i = 0; i < names.length; i++)
			names[i] = "p" + i + (i % 100 == 0 ? ".png" : ".txt");
		Fixtures.zip(new File(root, "big.zip"), "UTF-8", names);
		click("big.zip");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// holding the progress bar holds the reader at its next step until Cancel has run
		synchronized (progress.findViewById(android.R.id.progress)) {
			// The negative button is the progress dialog's Cancel.
			progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		readDone();
		assertFalse(progress.isShowing());
		// The stopped read must neither leave the dialog up nor start the viewer.
		assertNull(shadowOf(chooser).getNextStartedActivityForResult());
	}

	// 2. Paging

	@Test
	public void edgeTapsTurnPagesExtractingEachAndAlertAtBothEnds() throws Exception {
		// A 7z archive: page two is not extracted until it is turned to.
		Fixtures.sevenZ(new File(root, "book.7z"), "a/01.png", "a/02.png");
		open("book.7z");
		assertTrue(shows("book.7z/a/01.png  ( 1/2 )"));
		File second = new File(AppPaths.getImageCachePath(), "a/02.png");
		assertFalse(second.exists());
		// A left-edge tap on the first page shows the no-previous-page alert instead of moving.
		tapAt(10);
		assertEquals(viewer.getString(R.string.ImageViewActivity_PreviouseImage_Title), latestAlertTitle());
		tapAt(310);
		assertTrue(shows("book.7z/a/02.png  ( 2/2 )"));
		assertTrue(second.exists());
		tapAt(310);
		// A right-edge tap on the last page shows the end-of-file alert.
		assertEquals(viewer.getString(R.string.ImageViewActivity_TheEnd_Of_TheFile_Title), latestAlertTitle());
		tapAt(10);
		assertTrue(shows("book.7z/a/01.png  ( 1/2 )"));
	}

	@Test
	public void swipesTurnPagesInSeeAllWithSwipeScreenFit() throws Exception {
		// SeeAll fit with swype screen fit makes horizontal slides turn pages: a slide from 250 to
		// 50 goes forward, and one from 50 to 250 goes back.
		setViewOption("ImageFit", "SeeAll");
		setViewOption("ScreenFit", "swype");
		Fixtures.zip(new File(root, "book.zip"), "UTF-8", "a/01.png", "a/02.png");
		open("book.zip");
		assertTrue(shows("book.zip/a/01.png  ( 1/2 )"));
		touch(MotionEvent.ACTION_DOWN, 250);
		touch(MotionEvent.ACTION_UP, 50);
		assertTrue(shows("book.zip/a/02.png  ( 2/2 )"));
		touch(MotionEvent.ACTION_DOWN, 50);
		touch(MotionEvent.ACTION_UP, 250);
		assertTrue(shows("book.zip/a/01.png  ( 1/2 )"));
	}

	@Test
	public void twoFingerSlideTogglesWidthAndHalfWidthFit() throws Exception {
		Fixtures.zip(new File(root, "book.zip"), "UTF-8", "a/01.png");
		open("book.zip");
		assertTrue(shows("book.zip/a/01.png  ( 1/1 )"));
		ImageViewPort port = (ImageViewPort) viewer.findViewById(R.id.ImageView_ImageViewPort);
		assertEquals(320, port.getImageWidth());
		for (int width : new int[] { 320 * 2 - 30, 320 }) {
			touch(MotionEvent.ACTION_DOWN, 100);
			secondFinger(MotionEvent.ACTION_POINTER_DOWN, 100);
			secondFinger(MotionEvent.ACTION_POINTER_UP, 200);
			touch(MotionEvent.ACTION_UP, 200);
			assertEquals(width, port.getImageWidth());
		}
	}

	@Test
	public void lowSpaceCleansTheTempPagesInsteadOfExtracting() throws Exception {
		Fixtures.zip(new File(root, "book.zip"), "UTF-8", "a/01.png", "a/02.png");
		open("book.zip");
		assertTrue(shows("book.zip/a/01.png  ( 1/2 )"));
		File first = new File(AppPaths.getImageCachePath(), "a/01.png");
		assertTrue(first.exists());
		// Registers 100000 blocks with 100 free and 100 available, so the next page turn sees too
		// little space. It must delete the cached first page and leave the second unextracted.
		ShadowStatFs.registerStats("/mnt/sdcard", 100000, 100, 100);
		tapAt(310);
		assertTrue(Fixtures.waitFor(() -> !first.exists()));
		assertFalse(new File(AppPaths.getImageCachePath(), "a/02.png").exists());
		// the loader would retry after 7 s while the loading screen shows
		viewer.getLoadingDialog().dismiss();
	}

	// 3. Place kept

	@Test
	public void pageReachedIsSavedOnStopShownInTheChooserAndReopened() throws Exception {
		// A rar archive: the place must be saved by pause and stop, before the chooser is opened
		// again.
		Fixtures.rar(new File(root, "book.rar"), "UTF-8", "a/01.png", "a/02.png", "a/03.png");
		open("book.rar");
		assertTrue(shows("book.rar/a/01.png  ( 1/3 )"));
		tapAt(310);
		assertTrue(shows("book.rar/a/02.png  ( 2/3 )"));
		controller.pause().stop();
		click("book.rar");
		View row = chooser.getListAdapter().getView(row("book.rar"), null, chooser.getListView());
		// The chooser row shows the saved page as Read(2/3), and reopening resumes on page two.
		assertEquals("Read(2/3)", ((TextView) row.findViewById(R.id.FileDialog_ReadPosition)).getText().toString());
		view(viewerIntent());
		assertTrue(shows("book.rar/a/02.png  ( 2/3 )"));
	}

	// 4. Clock and bar

	@Test
	public void clockShowsAndMiddleTapShowsTheBarElsewhereHides() throws Exception {
		Fixtures.zip(new File(root, "book.zip"), "UTF-8", "a/01.png");
		open("book.zip");
		assertTrue(shows("book.zip/a/01.png  ( 1/1 )"));
		TextView clock = (TextView) viewer.findViewById(R.id.ImageView_Time);
		// The clock reads like PM 03 : 07. The bar starts hidden; a middle tap shows it and an
		// edge tap hides it, each seen after one second of looper time so delayed posts run.
		assertTrue(clock.getText().toString().matches("(AM|PM) \\d\\d : \\d\\d"));
		assertFalse(viewer.getActionBar().isShowing());
		tapAt(160);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(viewer.getActionBar().isShowing());
		tapAt(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(viewer.getActionBar().isShowing());
	}

	// 5. Close

	@Test
	public void backAsksAndYesDeletesTempPagesReturnsExitAndTheChooserCloses() throws Exception {
		Fixtures.zip(new File(root, "book.zip"), "UTF-8", "a/01.png");
		click("book.zip");
		Intent intent = viewerIntent();
		view(intent);
		assertTrue(shows("book.zip/a/01.png  ( 1/1 )"));
		// Back asks first; the negative answer leaves the viewer open. The close menu item then
		// asks the same question.
		viewer.onBackPressed();
		assertEquals(viewer.getString(R.string.ImageView_Exit_Title), latestAlertTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.ImageView_CloseApplication));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(viewer.getString(R.string.ImageView_Exit_Title), latestAlertTitle());
		assertFalse(viewer.isFinishing());
		// Yes finishes the viewer, deletes the whole image cache folder and returns RESULT_OK with
		// exit true. Handing that to the chooser closes it too.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Fixtures.waitFor(() -> viewer.isFinishing()));
		assertFalse(new File(AppPaths.getImageCachePath()).exists());
		assertEquals(-1, shadowOf(viewer).getResultCode());
		assertTrue(shadowOf(viewer).getResultIntent().getBooleanExtra("exit", false));
		shadowOf(chooser).receiveResult(intent, -1, shadowOf(viewer).getResultIntent());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void openOtherFileReturnsToAFreshChooser() throws Exception {
		Fixtures.zip(new File(root, "book.zip"), "UTF-8", "a/01.png");
		click("book.zip");
		Intent intent = viewerIntent();
		view(intent);
		assertTrue(shows("book.zip/a/01.png  ( 1/1 )"));
		// Open-other-file finishes the viewer with OtherFile true. The chooser then finishes with
		// RESULT_OK and Reopen true.
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.ImageView_FileOpenMenu));
		assertTrue(Fixtures.waitFor(() -> viewer.isFinishing()));
		assertTrue(shadowOf(viewer).getResultIntent().getBooleanExtra("OtherFile", false));
		shadowOf(chooser).receiveResult(intent, -1, shadowOf(viewer).getResultIntent());
		assertTrue(chooser.isFinishing());
		assertEquals(-1, shadowOf(chooser).getResultCode());
		assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("Reopen", false));
	}
}
