/*
 * A process-wide singleton that links the other screens to the main screen. getInstance rebinds
 * the stored context on every call. initialize must run from MainWindow before isShowing or show
 * are used, and setRecentList must run before refresh. The first-run flag lives in the data file's
 * options, and the update prompt is a static flag that show() clears.
 */
package com.DrameZa.UI.main;

import android.content.Context;

import com.DrameZa.AppPaths;
import com.DrameZa.UI.MainWindow;
import com.DrameZa.UI.main.RecentFileList.RecentFileManager;
import com.DrameZa.data.db.OptionsDao;

/**
 * What the other screens ask of the main screen: whether it shows, its recent list, the first
 * run's encoding question and the update prompt.
 */
public final class MainScreenHelper {
	private static MainScreenHelper instance;
	/** The main screen, set by initialize(). */
	private static MainWindow mainWindow;
	/** Set by startUpdateCheck until the update prompt is shown. */
	private static boolean updatePending;

	private Context context;
	private RecentFileManager recentList;

	public static MainScreenHelper getInstance(Context context) {
		if (instance == null)
			instance = new MainScreenHelper();
		// The context is overwritten on every call, so initialize() casts whatever context was
		// passed last; a context that is not a MainWindow makes it throw ClassCastException.
		instance.context = context;
		return instance;
	}

	/**
	 * Called by the main screen with itself as the context.
	 */
	public void initialize() {
		mainWindow = (MainWindow) this.context;
	}

	/**
	 * True while the main screen is in front.
	 */
	public static boolean isShowing() {
		// hasWindowFocus is false while a dialog or another activity covers the main screen, so a
		// prompt asked for then waits for the next show().
		return mainWindow != null && mainWindow.hasWindowFocus();
	}

	public void setRecentList(RecentFileManager recentList) {
		this.recentList = recentList;
	}

	/**
	 * Reloads the main screen's recent list.
	 */
	public void refresh() {
		this.recentList.refresh();
	}

	/**
	 * True until the text encoding question has been asked once.
	 */
	public static boolean needsSetup() {
		// Only the stored string "0" counts as not set up; any other value counts as done.
		return "0".equals(OptionsDao.readOption(AppPaths.DATA_DB_PATH, "EncodingAsked"));
	}

	public void finishSetup() {
		OptionsDao.writeOption(AppPaths.DATA_DB_PATH, "EncodingAsked", "1");
	}

	/**
	 * Asks for the update prompt: shown now when the main screen is in front, else at the next show().
	 */
	public void startUpdateCheck() {
		updatePending = true;
		if (isShowing())
			show();
	}

	public static boolean shouldShow() {
		return updatePending;
	}

	/**
	 * Shows the update prompt on the main screen.
	 */
	public void show() {
		// The flag is cleared before the dialog opens, so a request made while the dialog shows
		// sets it again.
		updatePending = false;
		mainWindow.showUpdateDialog();
	}
}
