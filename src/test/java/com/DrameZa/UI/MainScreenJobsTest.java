/*
 * Drives MainWindow through Robolectric as a user would: each test starts from mounted storage
 * with no data file and no pending file path, builds the activity, runs the main looper, then taps
 * views, picks menu items or feeds activity results. Outcomes are read back from Robolectric's
 * shadows (the latest AlertDialog, every dialog shown, toasts, the next started activity) and from
 * the data file through SQLite. Chooser launches must be FileDialog with request code 3, and the
 * recent list is read straight from its adapter. FileDialog's static pending path is cleared
 * before and after each test since it outlives activities.
 */
package com.DrameZa.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.DrameZa.AppPaths;
import com.DrameZa.Fixtures;
import com.DrameZa.Activitys.FileSelect.FileDialog;
import com.DrameZa.Activitys.Image.ImageViewActivity;
import com.DrameZa.Dialog.CustomDialog.HowToUseDialog;
import com.DrameZa.UI.main.notice.NoticeChecker;
import com.DrameZaForTablet.R;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's jobs (issue 3), driven through MainWindow as a new user would. Exit (menu) and
 * Back call System.exit(0), so no test triggers them; the menu test only checks Exit is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	/**
	 * The mounted storage root; archives are written under it and its free space is re-registered
	 * in the storage test.
	 */
	private File root;

	@Before
	public void firstStart() {
		root = Fixtures.storage();
		// Removing the data file makes every test's first start a first run, so default options
		// and the notice are seen afresh.
		SQLiteDatabase.deleteDatabase(new File(AppPaths.DATA_DB_PATH));
		FileDialog.setPendingFilePath(null);
	}

	@After
	public void clearPending() {
		FileDialog.setPendingFilePath(null);
	}

	private static MainWindow start() {
		// setup() takes the activity through create, start, resume and visible; the idle then runs
		// what those steps posted.
		MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
		idle();
		return window;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at the middle of the view, where an image button's word lies on it. */
	private static void click(Activity activity, int id) {
		// The tap goes through the decor view, not performClick, so it reaches whichever view
		// covers the middle; a view not yet laid out has zero size and gets the tap at its corner.
		View view = activity.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
					at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
		idle();
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(Dialog dialog) {
		// String.valueOf turns a missing message into "null", so a comparison fails rather than
		// throwing.
		return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
	}

	private static void assertStore(Intent intent, String url) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	private static IntentForResult chooser(Activity activity) {
		// Each call takes the next launch from the shadow's queue, so two calls expect two
		// launches; null here means none was started and fails with an exception.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FileDialog.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(3, started.requestCode);
		return started;
	}

	private static List<String> recent(MainWindow window) {
		ListView list = window.findViewById(R.id.Main_RecentListView);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			items.add((String) list.getAdapter().getItem(i));
		return items;
	}

	/**
	 * Gives null when no row has that name; the cursor is closed even when reading fails.
	 */
	private static String option(SQLiteDatabase db, String table, String name) {
		Cursor cursor = db.rawQuery("select OptionValue from " + table + " where OptionName = ?", new String[] { name });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static int noticesShown(String notice) {
		int count = 0;
		// Counts over every dialog shown in the test, dismissed ones included, so the count grows
		// with each showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && message(dialog).equals(notice))
				count++;
		return count;
	}

	@Test
	public void startShowsVersionCreatesDataAndAsksForUpdate() throws Exception {
		MainWindow window = start();
		assertEquals("Version 1.0", ((TextView) window.findViewById(R.id.Main_Version)).getText().toString());
		assertTrue(AppPaths.DATA_DB_PATH.endsWith("/DrameZaForTablet/data.db"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals("UTF-8", option(db, "Options", "TextEncoding"));
		assertEquals("0", option(db, "Options", "IsSort"));
		assertEquals("widthFit", option(db, "ViewOptions", "ImageFit"));
		assertEquals("Portrait", option(db, "ViewOptions", "ViewState"));
		// The cursor is closed unread: the query only proves the table has these columns, as a
		// missing one throws.
		db.rawQuery("select Filename, RecentFilePosition, ImageListSize, ArchiveSize from RecentPosition", null).close();
		db.close();
		assertTrue(new File(root, "DrameZaForTablet/Cache").isDirectory());
		LinearLayout ads = window.findViewById(R.id.Main_AdLayout);
		// The banner may appear only after later looper rounds, so the test polls for exactly one
		// AdView child.
		assertTrue(Fixtures.waitFor(() -> ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView));

		AlertDialog update = latest();
		assertEquals(window.getString(R.string.Main_CheckUpdateMessage), message(update));
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertStore(shadowOf(window).getNextStartedActivity(), "market://details?id=com.DrameZaForTablet");
		// Each call builds a new dialog, so the second is a different, showing instance; its
		// negative button only dismisses it and starts nothing.
		window.showUpdateDialog();
		idle();
		AlertDialog later = latest();
		assertTrue(later != update && later.isShowing());
		later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(later.isShowing());
		assertNull(shadowOf(window).getNextStartedActivity());

		// With activity checks on, the unresolvable market intent cannot start, and the app must
		// fall back to the NoMarket toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app
		window.showUpdateDialog();
		idle();
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(window.getString(R.string.NoMarket_Message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startOnAndroidBefore3ShowsTheVersionError() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is overwritten by reflection; the finally restores it so later tests in the same
		// JVM see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
		try {
			MainWindow window = start();
			String title = window.getString(R.string.Android_Version_Error_Title);
			AlertDialog[] error = new AlertDialog[1];
			// The error is found by title among all shown dialogs, as others may be shown after
			// it; the one-element array lets the lambda hand it out.
			assertTrue(Fixtures.waitFor(() -> {
				for (Dialog dialog : ShadowDialog.getShownDialogs())
					if (title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
						error[0] = (AlertDialog) dialog;
				return error[0] != null;
			}));
			// The message ends with the faked level in brackets, here "(10)".
			assertTrue(message(error[0]).endsWith("(10)"));
			error[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(window.isFinishing());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void startWithoutStorageShowsOnlyTheAlert() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MainWindow window = start();
		assertEquals(window.getString(R.string.Error_SDCard_Read_Message), message(latest()));
		// Exactly one dialog: neither the update prompt nor the notice was shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(window.findViewById(R.id.Main_Button_FileOpen).hasOnClickListeners());
		assertFalse(window.findViewById(R.id.Main_RecentReadFiles_RemoveAll).hasOnClickListeners());
		assertNull(((ListView) window.findViewById(R.id.Main_RecentListView)).getAdapter());
		assertFalse(new File(AppPaths.DATA_DB_PATH).exists());
	}

	@Test
	public void startWithDataFileThatCannotBeOpenedTellsTheUser() throws Exception {
		// A directory at the data file's path makes opening it fail while the rest of start still
		// runs; delete() removes it again as it is empty.
		new File(AppPaths.DATA_DB_PATH).mkdirs();
		try {
			MainWindow window = start();
			assertEquals("Version 1.0", ((TextView) window.findViewById(R.id.Main_Version)).getText().toString());
			assertEquals(window.getString(R.string.Main_DataFileError), ShadowToast.getTextOfLatestToast());
		} finally {
			new File(AppPaths.DATA_DB_PATH).delete();
		}
	}

	@Test
	public void openStartsChooserReopensAndRefreshesRecent() throws Exception {
		MainWindow window = start();
		click(window, R.id.Main_Button_FileOpen);
		// receiveResult later finds request code 3 by this intent, so one kept intent serves every
		// result below.
		IntentForResult started = chooser(window);
		window.onOptionsItemSelected(new RoboMenuItem(R.id.Main_FileDialogOpen));
		chooser(window);

		// An OK result with Reopen true must start the chooser again; an OK result without it
		// starts nothing.
		shadowOf(window).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("Reopen", true));
		chooser(window);
		shadowOf(window).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		assertNull(shadowOf(window).getNextStartedActivityForResult());

		// A path added straight to the data file must show after a cancelled result, so any
		// result, not only OK, reloads the list.
		new com.DrameZa.UI.main.RecentFileList.RecentFileStore().add("/x/a.zip", AppPaths.DATA_DB_PATH);
		shadowOf(window).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("/x/a.zip"), recent(window));
	}

	@Test
	public void openChecksStorageFirst() throws Exception {
		MainWindow window = start();
		String sdAlert = window.getString(R.string.Error_SDCard_Read_Message);
		// Shared and unmounted both count as unreadable: each tap shows the storage alert and
		// starts no chooser.
		for (String state : new String[] { Environment.MEDIA_SHARED, Environment.MEDIA_UNMOUNTED }) {
			ShadowEnvironment.setExternalStorageState(state);
			click(window, R.id.Main_Button_FileOpen);
			assertEquals(sdAlert, message(latest()));
			latest().dismiss();
			assertNull(shadowOf(window).getNextStartedActivityForResult());
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// At 4096 bytes a block, 244 blocks are 999,424 bytes and are refused, while 245 are
		// 1,003,520 bytes and open the chooser, so the app's minimum lies between.
		ShadowStatFs.registerStats(root, 1000, 244, 244);
		click(window, R.id.Main_Button_FileOpen);
		assertEquals(window.getString(R.string.Main_SDCardSizeSmall), message(latest()));
		assertNull(shadowOf(window).getNextStartedActivityForResult());
		ShadowStatFs.registerStats(root, 1000, 245, 245);
		click(window, R.id.Main_Button_FileOpen);
		chooser(window);
	}

	/** Opens what the chooser is asked to, and returns the viewer's intent. */
	private static Intent openThroughChooser(Intent intent, String path) throws Exception {
		// The viewer may start only after later looper rounds, so its launch is polled for; its
		// filePath extra must be the opened path.
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, intent).setup().get();
		IntentForResult[] viewer = new IntentForResult[1];
		assertTrue(Fixtures.waitFor(() -> (viewer[0] = shadowOf(dialog).getNextStartedActivityForResult()) != null));
		assertEquals(ImageViewActivity.class.getName(), viewer[0].intent.getComponent().getClassName());
		assertEquals(path, viewer[0].intent.getStringExtra("filePath"));
		return viewer[0].intent;
	}

	@Test
	public void recentFilesListOpenRemove() throws Exception {
		String a = Fixtures.zip(new File(root, "a.zip"), "UTF-8", "p1.jpg", "p2.png").getAbsolutePath();
		String b = Fixtures.zip(new File(root, "b.zip"), "UTF-8", "q1.jpg").getAbsolutePath();
		MainWindow window = start();
		click(window, R.id.Main_Button_FileOpen);
		IntentForResult started = chooser(window);
		FileDialog.setPendingFilePath(a);
		openThroughChooser(started.intent, a);
		FileDialog.setPendingFilePath(b);
		openThroughChooser(started.intent, b);
		// Each opening records its path, newest first; the cancelled result makes the window
		// reload, giving b before a.
		shadowOf(window).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(b, a), recent(window));

		// A fresh window shows the same order, so the list is read back from the data file.
		window = start();
		assertEquals(Arrays.asList(b, a), recent(window));
		ListView list = window.findViewById(R.id.Main_RecentListView);
		// Clicking the second row reopens a through the chooser, which moves a to the front.
		list.performItemClick(null, 1, 1);
		openThroughChooser(chooser(window).intent, a);
		// A direct call with request code 3 reloads the list as a delivered result does.
		window.onActivityResult(3, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(a, b), recent(window));

		// Position 0 is a, so Remove drops it; the anonymous override supplies the menu info the
		// handler reads.
		ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list, 0, 0);
		MenuItem remove = new RoboMenuItem(R.id.Main_ContextMenu_Remove) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
		assertTrue(window.onContextItemSelected(remove));
		assertEquals(Arrays.asList(b), recent(window));
		click(window, R.id.Main_RecentReadFiles_RemoveAll);
		assertTrue(recent(window).isEmpty());
		// Remove All clears the stored list too, as a new start shows it empty.
		assertTrue(recent(start()).isEmpty());
	}

	@Test
	public void noticeShownOnceAtStartAndOnRequest() throws Exception {
		// The expected message is the trimmed content of stubs/notice/notice.txt.
		String notice = new String(Files.readAllBytes(Paths.get("stubs/notice/notice.txt")), StandardCharsets.UTF_8).trim();
		MainWindow window = start();
		assertEquals(1, noticesShown(notice));
		// A second start shows no new copy, while the button and the menu item each show it again.
		window = start();
		assertEquals(1, noticesShown(notice));
		click(window, R.id.Main_Button_ShowNotice);
		assertEquals(2, noticesShown(notice));
		window.onOptionsItemSelected(new RoboMenuItem(R.id.Main_ShowNotice));
		assertEquals(3, noticesShown(notice));
	}

	@Test
	public void noticeShownAgainOnlyWhenChangedAndNotWhenServerDown() throws Exception {
		MainWindow window = start();
		String[] text = { "First" };
		// A local server on a free port answers with the array's current text, so the test can
		// change the notice between checks.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/n", exchange -> {
			byte[] body = text[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/n";
		try {
			new NoticeChecker(window, AppPaths.DATA_DB_PATH, url).checkNotice();
			// The counts are taken without idling, so checkNotice() must show any dialog before
			// returning; the same text twice shows once, a changed text shows again.
			assertEquals(1, noticesShown("First"));
			new NoticeChecker(window, AppPaths.DATA_DB_PATH, url).checkNotice();
			assertEquals(1, noticesShown("First"));
			text[0] = "Second";
			new NoticeChecker(window, AppPaths.DATA_DB_PATH, url).checkNotice();
			assertEquals(1, noticesShown("Second"));
		} finally {
			server.stop(0);
		}
		// With the server stopped, neither checking nor showing may open a dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		NoticeChecker down = new NoticeChecker(window, AppPaths.DATA_DB_PATH, url);
		down.checkNotice();
		down.showNotice();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aboutChangesLogHowToUseAndTutorial() throws Exception {
		MainWindow window = start();
		String about = window.getString(R.string.Main_About_Message);
		click(window, R.id.Main_ProgramIntroduce);
		assertEquals(about, message(latest()));
		// Dismissing first makes sure the next showing comes from the menu item.
		latest().dismiss();
		window.onOptionsItemSelected(new RoboMenuItem(R.id.Main_About));
		assertEquals(about, message(latest()));
		assertTrue(latest().isShowing());
		click(window, R.id.Main_Button_ChangesLog);
		assertEquals("Changes Log", String.valueOf(shadowOf(latest()).getTitle()));
		assertEquals(window.getString(R.string.ChagesLogMessage), message(latest()));

		click(window, R.id.Main_Button_Tutorial);
		assertEquals(HowToUseDialog.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
		click(window, R.id.Main_HowToUse);
		Intent help = shadowOf(window).getNextStartedActivity();
		assertEquals(HowToUseDialog.class.getName(), help.getComponent().getClassName());

		// Two tabs, Help1 and Help2, each show a fragment tagged with its tab name whose view is a
		// TextView; selecting a tab removes the other's fragment.
		ActivityController<HowToUseDialog> controller = Robolectric.buildActivity(HowToUseDialog.class, help).setup();
		HowToUseDialog dialog = controller.get();
		ActionBar bar = dialog.getActionBar();
		assertEquals(2, bar.getTabCount());
		assertEquals("Help1", bar.getTabAt(0).getText());
		assertEquals("Help2", bar.getTabAt(1).getText());
		assertNotNull(dialog.getFragmentManager().findFragmentByTag("Help1"));
		assertEquals(dialog.getString(R.string.HowToUse_Help1_Text),
				((TextView) dialog.getFragmentManager().findFragmentByTag("Help1").getView()).getText().toString());
		bar.selectTab(bar.getTabAt(1));
		dialog.getFragmentManager().executePendingTransactions();
		assertNull(dialog.getFragmentManager().findFragmentByTag("Help1"));
		assertEquals(dialog.getString(R.string.HowToUse_Help2_Text),
				((TextView) dialog.getFragmentManager().findFragmentByTag("Help2").getView()).getText().toString());
		dialog = controller.recreate().get(); // a rotation: the shown fragment is restored, then the tabs are made
		bar = dialog.getActionBar();
		// After recreation only the Help1 fragment is attached, with no leftover beside it.
		assertEquals(Arrays.asList(dialog.getFragmentManager().findFragmentByTag("Help1")), dialog.getFragmentManager().getFragments());
		bar.selectTab(bar.getTabAt(1));
		dialog.getFragmentManager().executePendingTransactions();
		assertEquals(Arrays.asList(dialog.getFragmentManager().findFragmentByTag("Help2")), dialog.getFragmentManager().getFragments());
		// The home item finishes the help activity.
		dialog.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void reviewAndDownloadPlusOpenStorePagesAndMenuOffersExit() throws Exception {
		MainWindow window = start();
		click(window, R.id.Main_Button_WriteReview);
		assertStore(shadowOf(window).getNextStartedActivity(), "market://details?id=com.DrameZaForTablet");
		window.onOptionsItemSelected(new RoboMenuItem(R.id.Main_Menu_WriteReview));
		assertStore(shadowOf(window).getNextStartedActivity(), "market://details?id=com.DrameZaForTablet");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app
		click(window, R.id.Main_Button_WriteReview);
		assertEquals(window.getString(R.string.NoMarket_Message), ShadowToast.getTextOfLatestToast());
		// Resetting makes the next check prove Download Plus showed its own toast.
		ShadowToast.reset();
		click(window, R.id.Main_DownloadPlus);
		assertEquals(window.getString(R.string.NoMarket_Message), ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		click(window, R.id.Main_DownloadPlus);
		// With checks off the Plus intent starts; only its market scheme is checked, not the
		// package.
		Intent plus = shadowOf(window).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, plus.getAction());
		assertEquals("market", plus.getData().getScheme());

		Menu menu = new RoboMenu(window);
		window.onCreateOptionsMenu(menu);
		assertEquals(window.getString(R.string.Main_Menu_Exit), menu.findItem(R.id.Main_Exit).getTitle());
	}
}
