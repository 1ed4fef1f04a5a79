/*
 * Opens ImageViewActivity directly with the extras a chooser would send for a three-picture zip,
 * then drives the viewer's tools: the go-to-page dialog, the page list screen, the option screen,
 * rotation, image information and the ad dialog, plus two loader edge cases. Screens started from
 * the menu are built from a parcelled copy of the start intent. Their result is passed back by
 * calling viewer.onActivityResult by hand, so each check happens in a set order. Stored options
 * are read straight from the data database.
 */
package com.DrameZa.Activitys.Image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.DrameZa.AppPaths;
import com.DrameZa.Fixtures;
import com.DrameZa.ViewIds;
import com.DrameZa.dialog.AdDialog;
import com.DrameZaForTablet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewerToolsJobsTest {

	private ImageViewActivity viewer;

	/** Opens a zip of three pictures the way the file chooser does, and waits for the first page. */
	@Before
	public void openViewer() throws Exception {
		File root = Fixtures.firstRun();
		File zip = Fixtures.zip(new File(root, "book.zip"), "UTF-8", "a/01.png", "a/02.png", "b/03.png");
		// The list is already in sorted order, so the viewer does not need to read it from the
		// archive. The display is 320 by 470 with no bottom bar.
		Intent intent = new Intent().putExtra("filePath", zip.getPath())
				.putExtra("ImageList", new ArrayList<String>(Arrays.asList("a/01.png", "a/02.png", "b/03.png")))
				.putExtra("NoSort", 0).putExtra("CharSet", "UTF-8").putExtra("DisplayWidth", 320)
				.putExtra("DisplayHeight", 470).putExtra("ButtomBarHeight", 0);
		viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		assertTrue(showsPage("a/01.png  ( 1/3 )"));
		// The ad test sends time-tick broadcasts, which the viewer only counts once its receiver
		// is registered.
		assertTrue(Fixtures.waitFor(() -> viewer.broadcastReceiver != null));
	}

	private boolean showsPage(String page) throws InterruptedException {
		TextView title = (TextView) viewer.findViewById(R.id.ImageView_Title);
		return Fixtures.waitFor(() -> title.getText().toString().equals("book.zip/" + page));
	}

	/**
	 * Returns whatever dialog opened last, so the menu item must open one.
	 */
	private Dialog menuDialog(int menuId) {
		viewer.onOptionsItemSelected(new RoboMenuItem(menuId));
		return ShadowDialog.getLatestDialog();
	}

	/** Starts the screen the menu item asks for, with the viewer's intent. */
	private <T extends Activity> ActivityController<T> startFromMenu(int menuId, Class<T> screen, int code) {
		viewer.onOptionsItemSelected(new RoboMenuItem(menuId));
		IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
		assertEquals(code, started.requestCode);
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		// Passed as a parcel, as between screens on a device, so the screen holds its own copy.
		Parcel parcel = Parcel.obtain();
		started.intent.writeToParcel(parcel, 0);
		// Rewinds the parcel; without it createFromParcel would start reading at the end of the
		// written data.
		parcel.setDataPosition(0);
		return Robolectric.buildActivity(screen, Intent.CREATOR.createFromParcel(parcel)).setup();
	}

	/** Hands what the screen finished with back to the viewer. */
	private void returnTo(Activity screen, int code) {
		// Gives the viewer the code it started the screen with, plus the result code and intent
		// the screen finished with.
		viewer.onActivityResult(code, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void goToPageFollowsEditAndSeekBarAndJumps() throws Exception {
		Dialog dialog = menuDialog(R.id.ImageView_Menu_GotoPage);
		EditText edit = (EditText) dialog.findViewById(ViewIds.pageEdit);
		SeekBar seek = (SeekBar) dialog.findViewById(ViewIds.pageSeekBar);
		assertEquals("1", edit.getText().toString());
		assertEquals(1, seek.getProgress());
		edit.setText("3");
		assertEquals(3, seek.getProgress());
		seek.setProgress(2);
		assertEquals("2", edit.getText().toString());
		dialog.findViewById(ViewIds.okButton).performClick();
		assertTrue(showsPage("a/02.png  ( 2/3 )"));

		dialog = menuDialog(R.id.ImageView_Menu_GotoPage);
		edit = (EditText) dialog.findViewById(ViewIds.pageEdit);
		assertEquals("2", edit.getText().toString());
		edit.setText("3");
		// The keyboard's Go action jumps just as OK does, here to page three.
		edit.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertTrue(showsPage("b/03.png  ( 3/3 )"));

		dialog = menuDialog(R.id.ImageView_Menu_GotoPage);
		// Cancel closes the dialog and leaves the page where it was.
		dialog.findViewById(ViewIds.cancelButton).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(showsPage("b/03.png  ( 3/3 )"));
	}

	@Test
	public void imageListShowsPagesAndTapShowsOne() throws Exception {
		viewer.goNext();
		assertTrue(showsPage("a/02.png  ( 2/3 )"));
		ImageListView list = startFromMenu(R.id.ImageView_ImageListOpen, ImageListView.class, 1).get();
		assertEquals("Current page : <2/3>", list.getTitle().toString());
		ListView rows = (ListView) list.findViewById(R.id.ImageListView);
		String[][] expected = { { "01.png", "book.zip/a" }, { "02.png", "book.zip/a" }, { "03.png", "book.zip/b" } };
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			TextView name = (TextView) row.findViewById(R.id.TextView_FileName);
			assertEquals(expected[i][0], name.getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.TextView_FolderName)).getText().toString());
			assertEquals(Integer.toString(i + 1), ((TextView) row.findViewById(R.id.count_ImageList)).getText().toString());
			assertEquals(i == 1, name.getCurrentTextColor() == 0xff0000ff);
		}
		// Tapping row index 2 finishes the list, and the viewer then shows page three.
		shadowOf(rows).performItemClick(2);
		assertTrue(list.isFinishing());
		returnTo(list, 1);
		assertTrue(showsPage("b/03.png  ( 3/3 )"));

		list = startFromMenu(R.id.ImageView_ImageListOpen, ImageListView.class, 1).get();
		list.onBackPressed();
		// Back returns pos as the 0-based index of the page shown when the list opened: page three
		// gives 2, so the viewer stays.
		assertEquals("2", shadowOf(list).getResultIntent().getStringExtra("pos"));
		returnTo(list, 1);
		assertTrue(showsPage("b/03.png  ( 3/3 )"));
	}

	/**
	 * moveToFirst is not checked: an option name with no row makes getString throw on the empty
	 * cursor.
	 */
	private String stored(String name) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select OptionValue from ViewOptions where OptionName = ?", new String[] { name });
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}

	private void check(Activity screen, int id) {
		((CompoundButton) screen.findViewById(id)).setChecked(true);
	}

	/**
	 * Pending fragment transactions are run so the chosen page's views exist before findViewById.
	 */
	private void showOptionPage(ImageOption screen, int page) {
		OptionListFragment pages = (OptionListFragment) screen.getFragmentManager().findFragmentByTag("LIST");
		shadowOf(pages.getListView()).performItemClick(page);
		screen.getFragmentManager().executePendingTransactions();
	}

	@Test
	public void optionsOkSavesAllAndViewerAppliesThemCancelKeeps() throws Exception {
		ImageOption screen = startFromMenu(R.id.ImageView_Imageoption, ImageOption.class, 2).get();
		OptionListFragment pages = (OptionListFragment) screen.getFragmentManager().findFragmentByTag("LIST");
		assertEquals(3, pages.getListAdapter().getCount());
		check(screen, R.id.LandScape);
		check(screen, R.id.DisplayAlwaysOn);
		showOptionPage(screen, 1);
		check(screen, R.id.SeeAll);
		showOptionPage(screen, 2);
		check(screen, R.id.LeftToRight);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.ImageViewOption_OK));
		assertEquals("LandScape", stored("ViewState"));
		assertEquals("SeeAll", stored("ImageFit"));
		assertEquals("true", stored("ViewMovement"));
		assertEquals("true", stored("DisplayAlwaysOn"));
		assertEquals("both", stored("ScreenFit"));

		returnTo(screen, 2);
		// On return the viewer applies the options: landscape, screen kept on, and a swipe toast.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
		assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(viewer.getString(R.string.ImageViewActivity_Swipe), ShadowToast.getTextOfLatestToast());
		ImageViewPort port = (ImageViewPort) viewer.findViewById(R.id.ImageView_ImageViewPort);
		int height = viewer.getResources().getDisplayMetrics().heightPixels;
		// Under SeeAll the 48 by 60 picture is fitted to the screen height, so its width is 48 *
		// height / 60, for example 480 for a height of 600, using integer division.
		assertEquals(48 * height / 60, port.getImageWidth());

		screen = startFromMenu(R.id.ImageView_Imageoption, ImageOption.class, 2).get();
		check(screen, R.id.Portrait);
		showOptionPage(screen, 1);
		// With SeeAll stored, the screen-fit choices are visible on page one. Cancel must leave
		// the stored values unchanged.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ImageOption_ScreenFit_LinearLayout).getVisibility());
		check(screen, R.id.ImageOption_Screen_Fit_TouchType_RadioButton);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.imageViewOption_Cancel));
		assertEquals("LandScape", stored("ViewState"));
		assertEquals("both", stored("ScreenFit"));
	}

	@Test
	public void optionPageAndChoiceStayWhenTheScreenTurns() throws Exception {
		ActivityController<ImageOption> controller = startFromMenu(R.id.ImageView_Imageoption, ImageOption.class, 2);
		showOptionPage(controller.get(), 1);
		check(controller.get(), R.id.HeightFit);
		ImageOption screen = controller.recreate().get();
		assertTrue(((CompoundButton) screen.findViewById(R.id.HeightFit)).isChecked());
		OptionListFragment pages = (OptionListFragment) screen.getFragmentManager().findFragmentByTag("LIST");
		assertEquals(1, pages.getListView().getCheckedItemPosition());
	}

	@Test
	public void lastPageThatCanNotBeExtractedEndsAtTheLastPageAlert() throws Exception {
		// the archive loses its last page while it is open
		Fixtures.zip(new File(viewer.filePath), "UTF-8", "a/01.png", "a/02.png");
		viewer.goNext();
		assertTrue(showsPage("a/02.png  ( 2/3 )"));
		viewer.goNext();
		assertTrue(Fixtures.waitFor(() -> !viewer.getLoadingDialog().isShowing()));
		assertEquals("Last page", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		viewer.goPrevious();
		assertTrue(showsPage("a/02.png  ( 2/3 )"));
	}

	@Test
	public void lowSpaceCleaningKeepsPagesOfOtherFiles() throws Exception {
		File other = new File(AppPaths.getImageCachePath(), "1.png");
		other.createNewFile();
		File first = new File(AppPaths.getImageCachePath(), "a/01.png");
		ShadowStatFs.registerStats("/mnt/sdcard", 100000, 100, 100);
		viewer.goNext();
		assertTrue(Fixtures.waitFor(() -> !first.exists() && !viewer.showingProgress));
		assertTrue(other.exists());
		viewer.getLoadingDialog().dismiss();
	}

	private Bitmap shownBitmap() {
		return ((ImageViewPort) viewer.findViewById(R.id.ImageView_ImageViewPort)).bitmapDrawable.getBitmap();
	}

	@Test
	public void rotateTurnsThePageBy90DegreesEachTime() throws Exception {
		assertEquals(48, shownBitmap().getWidth());
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.ImageView_Rotate_Right));
		assertEquals(60, shownBitmap().getWidth());
		assertEquals(48, shownBitmap().getHeight());
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.ImageView_Rotate_Left));
		assertEquals(48, shownBitmap().getWidth());
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.ImageView_Rotate_Left));
		assertEquals(60, shownBitmap().getWidth());

		// Back on a page already extracted, by a jump and by a step back, rotate keeps that page.
		viewer.goNext();
		assertTrue(showsPage("a/02.png  ( 2/3 )"));
		// goToPage takes a 0-based index, so 0 returns to the first page, the one rotation must
		// keep.
		viewer.goToPage(0);
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.ImageView_Rotate_Right));
		assertTrue(showsPage("a/01.png  ( 1/3 )"));
		viewer.goNext();
		assertTrue(showsPage("a/02.png  ( 2/3 )"));
		viewer.goPrevious();
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.ImageView_Rotate_Right));
		assertTrue(showsPage("a/01.png  ( 1/3 )"));
	}

	@Test
	public void imageInformationShowsPathSizeAndPreview() throws Exception {
		Dialog info = menuDialog(R.id.ImageView_ImageInformation);
		File page = new File(AppPaths.getImageCachePath(), "a/01.png");
		assertEquals(page.getAbsolutePath(), ((TextView) info.findViewById(R.id.TextView_FileName)).getText().toString());
		assertEquals("48 x 60", ((TextView) info.findViewById(R.id.TextView_FileResolution)).getText().toString());
		assertEquals(page.length() / 1024 + "KB", ((TextView) info.findViewById(R.id.TextView_FileSize)).getText().toString());
		assertNotNull(((ImageView) info.findViewById(R.id.ImageInformation_preview)).getDrawable());
	}

	@Test
	public void adMenuOpensWhenCountRunsOutAndDownloadPlusOpensStore() throws Exception {
		for (int i = 0; i < viewer.adCount; i++) {
			assertFalse(ShadowDialog.getLatestDialog() instanceof AdDialog);
			viewer.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			shadowOf(Looper.getMainLooper()).idle();
		}
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad instanceof AdDialog && ad.isShowing());
		ad.findViewById(R.id.AdDialog_DownloadPlus).performClick();
		Intent store = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		assertFalse(ad.isShowing());
	}
}
