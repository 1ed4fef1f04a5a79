package com.DrameZa.Activitys.Image;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.DrameZa.AppPaths;
import com.DrameZa.ImageViewStrings;
import com.DrameZa.Activitys.FileSelect.support.ArchiveFileReader;
import com.DrameZa.Activitys.FileSelect.support.StorageSpaceChecker;
import com.DrameZa.Activitys.Image.control.BitmapScaler;
import com.DrameZa.Activitys.Image.control.ImageInfoDialog;
import com.DrameZa.Activitys.Image.control.ImageStorage;
import com.DrameZa.Activitys.Image.control.MessageHandler;
import com.DrameZa.Activitys.Image.control.ClockUpdater;
import com.DrameZa.Activitys.Image.control.ViewSettings;
import com.DrameZa.Activitys.Image.pagejump.PageJumpDialog;
import com.DrameZa.UI.main.MainScreenHelper;
import com.DrameZa.ads.AdManager;
import com.DrameZa.control.GlobalBoradcastReceiver;
import com.DrameZa.control.archive.ImageListManager;
import com.DrameZa.data.cache.CacheManager;
import com.DrameZa.dialog.AdDialog;
import com.DrameZa.tracking.ActivityTracker;
import com.DrameZaForTablet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageViewActivity extends Activity {

	/**
	 * Instance of the applications ad manager.
	 */
	private AdManager adManager;

	/**
	 * The loader thread
	 */
	private volatile Thread loaderThread;

	/**
	 * Thread deleting the temp files
	 */
	private volatile Thread tempDeleteThread;

	/**
	 * List of image file names
	 */
	ArrayList imageNames = null;

	/**
	 * Index of the current image file
	 */
	int currentIndex = 0;

	/**
	 * Path of the current image
	 */
	private String currentFile = "";

	/**
	 * Path of the image shown last
	 */
	private String currentPath;

	/**
	 * Number of times the home key has been pressed.
	 */
	private int exitPressCount = 0;

	@SuppressWarnings("unused")
	private int retryLimit = 10;

	/**
	 * Amount of times the user has been warned that the first image has been
	 * reached
	 */
	private int endWarningCount = 0;

	/**
	 * Receives the time tick and battery broadcasts.
	 */
	GlobalBoradcastReceiver broadcastReceiver;

	/**
	 * Reads the images of the opened archive.
	 */
	private ImageListManager imageListManager;

	/**
	 * Main message handler for the application
	 */
	Handler uiHandler = new MessageHandler(this);

	/**
	 * Handles the touch events on the image view.
	 */
	private ImageTouchHandler pageScroller;

	/**
	 * Progress dialog whenever the loading screen is showed
	 */
	protected ProgressDialog loadingDialog;

	/**
	 * Matrix for rotating images
	 */
	Matrix rotationMatrix;

	/**
	 * Amount of rotation from the default orientation in degrees.
	 */
	private int rotation = 0;

	/**
	 * Direction the user is moving through the images. 0 is backwards, 1 is
	 * forwards
	 */
	int direction;

	/**
	 * Progress dialog used while the temp files are deleted.
	 */
	ProgressDialog progressDialog;

	/**
	 * Flag used to determine if the progress dialog is showing.
	 */
	volatile boolean showingProgress;

	/**
	 * Width of the screen in pixels
	 */
	private int screenWidth;

	/**
	 * Height of the screen in pixels
	 */
	private int screenHeight;

	/**
	 * Density of the screen
	 */
	float density;

	/**
	 * Height of the bottom bar passed in by the caller
	 */
	private static int bottomBarHeight;

	/**
	 * The opened file.
	 */
	private File zipFile;

	/**
	 * Set in onCreate while waiting for the options.
	 */
	boolean waitingForOption = false;

	/**
	 * Set once the activity is ready.
	 */
	volatile boolean ready = false;

	/**
	 * Thread that initializes the activity.
	 */
	Thread initThread;

	/**
	 * View settings of the image screen.
	 */
	private ViewSettings viewOption;

	/**
	 * Gets the path to the temp folder.
	 */
	String tempFolder;

	/**
	 * Ad counter, restored from the saved state
	 */
	int adCount = 30;

	/** The name of the opened file */
	private String fileName;

	/** The charset passed in by the caller */
	private String charSet;

	int loadCount;

	/**
	 * Boolean set to true once the current image has been requested.
	 */
	boolean loading = false;

	/**
	 * Dialog used for showing the ADs and a smaller application menu.
	 */
	private AdDialog menuDialog;

	/**
	 * Reload transition boolean. Used during transition for new image loads
	 */
	private boolean reloadPending = false;

	/**
	 * Image Options screen code.
	 */
	static final int OPTION_CODE = 2;

	/**
	 * Image list view screen code.
	 */
	static final int IMAGELISTVIEW_CODE = 1;

	/**
	 * The orientation of the screen. 1 for landscape, 0 for portrait.
	 */
	static int landscape = 0;

	/**
	 * Set when moving forwards through the images.
	 */
	boolean movingForward;

	/**
	 * True if the opened file is an archive.
	 */
	private boolean isArchive;

	/**
	 * Filepath of the file selected.
	 */
	String filePath;

	/**
	 * NoSort flag passed in by the caller
	 */
	private int noSort;

	Handler timerHandler = new ImageViewHandler(this);

	ImageViewActivity activity = this;

	// Task that deletes the temp files.
	private Runnable deleteTask;

	public ImageViewActivity() {
		this.deleteTask = new TempFileDeleteTask(this);
	}

	final void restoreState() {
		Object obj = getLastNonConfigurationInstance();

		if (obj != null) {
			HashMap map = (HashMap) obj;
			// The keys read here must match the ones written in onRetainNonConfigurationInstance.
			// The Integer values are unboxed directly.
			currentIndex = (Integer) map.get("cImage");
			tempFolder = (String) map.get("tempFolder");
			viewOption = (ViewSettings) map.get("Option");
			adCount = (Integer) map.get("ADCount");
			currentFile = (String) map.get("currentFile");
			String f = ((String) map.get("filePath"));

			// A null or empty saved path keeps the filePath already read from the intent.
			if (f != null && f.length() != 0)
				filePath = f;
		}
	}

	/**
	 * Opens a new file and shows the loading screen.
	 */
	private int openFile() {
		fileName = zipFile.getName();

		try {
			// path of the temp file directory
			tempFolder = AppPaths.getImageCachePath();

			direction = 1;

			movingForward = true;

			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	// Code used to decide whether or not to extract the zip file.
	final boolean isCompressedFile() {
		String s = filePath.toLowerCase();
		// The match is on the whole lower-cased path, not only the extension, so a folder name
		// containing one of these strings also counts.
		return s.contains("zip") || s.contains("rar") || s.contains("7z");
	}

	/**
	 * Returns to the file list to open another file and deletes the temp
	 * files.
	 */
	private void openOtherFile() {
		String status = Environment.getExternalStorageState();

		// MEDIA_SHARED means the storage is currently shared over USB and cannot be read.
		if (status.compareTo(Environment.MEDIA_SHARED) == 0) {
			showAlert("Mount Error",
					getString(R.string.MountError_CannotReadSDCard));
		} else if (status.compareTo(Environment.MEDIA_MOUNTED) == 0) {
			int i = getIntent().getIntExtra("SelectedItemPosition", 0);
			Intent in = new Intent();
			in.putExtra("OtherFile", true);
			in.putExtra("SelectedItemPosition", i);

			// The result carries OtherFile and the original list position, and is set before the
			// temp files start being deleted.
			setResult(RESULT_OK, in);

			showDeleteProgress();

			startTempDelete();

			currentFile = "";
		} else {
			showAlert("Error", status);
		}
	}

	/**
	 * Shows the deleting progress window
	 */
	final void showDeleteProgress() {
		progressDialog = new ProgressDialog(ImageViewActivity.this);
		int count = countFiles(new File(tempFolder));
		progressDialog.setMax(count);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		String s = getString(R.string.Deleteing_File_Title);
		String m = getString(R.string.Deleteing_File_Message);

		progressDialog.setTitle(s);
		progressDialog.setMessage(m);
		progressDialog.show();
	}

	/**
	 * Loads the previous image.
	 */
	final synchronized void loadPrevious() {
		direction = 0;
		loadPage();
	}

	/**
	 * Loads the current image.
	 */
	final synchronized void loadCurrent() {
		loadPage();
	}

	/**
	 * Shows the loading screen and starts the loader thread.
	 */
	private void showLoading() {
		ImageViewPort myView = (ImageViewPort) findViewById(R.id.ImageView_ImageViewPort);
		// The touch listener is removed while loading so the user cannot page, and dismissLoading
		// sets it again.
		myView.setOnTouchListener(null);

		System.gc();
		loading = false;
		loadingDialog.show();

		// A Thread can only be started once, so a new loader thread is created on every call.
		createLoaderThread();

		loaderThread.start();
	}

	// Create a thread used to wait while showing the loading screen.
	private void createLoaderThread() {
		loaderThread = new LoaderThread(this,
				"Wait Loaing");
	}

	/**
	 * Loads the image.
	 * 
	 * Extracts the current image of the archive and shows it. When less than
	 * 1000000 bytes are free on the storage, the temp files are deleted
	 * instead.
	 */
	private synchronized void loadPage() {
		// A null result from extractImage means the entry could not be extracted. The index then
		// moves one step in the current direction and loadPage calls itself again, so a run of
		// unreadable entries is skipped in one pass. Past either end of the list it stops, and the
		// loader thread's timeout steps back and shows the end alert.
		String localPath = AppPaths.getImageCachePath();

		runOnUiThread(new ImageListUiUpdater(this));

		// Free space is measured on the volume holding the opened file: "/Removable/MicroSD" when
		// its path contains "/Removable/", otherwise "/mnt/sdcard/".
		long bytes = StorageSpaceChecker.getInstance((filePath
				.contains("/Removable/")) ? "/Removable/MicroSD" : "/mnt/sdcard/")
				.getAvailableBytes();

		// Below 1000000 bytes nothing is extracted and the temp files are deleted instead. loading
		// stays false, and the current index is left unchanged.
		if (bytes < 1000000L) {
			// made in onCreate, as this thread has no Looper for a dialog
			if (!progressDialog.isShowing()) {
				showingProgress = true;

				int files = countFiles(new File(tempFolder));

				progressDialog.setMax(files);
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

				String s = getString(R.string.Deleting_TempFiles_Title);
				String m = getString(R.string.Deleting_TempFiles_Message);

				progressDialog.setTitle(s);
				progressDialog.setMessage(m);

				startTempDelete();
			}
		} else {
			String re = imageListManager
					.extractImage(filePath, localPath,
							(String) imageNames.get(currentIndex),
							currentIndex);
			loading = true;

			if (re == null) {
				if (direction == 0)
					currentIndex--;
				else
					currentIndex++;

				if (currentIndex >= 0 && currentIndex < imageNames.size())
					loadPage();
			} else {
				// interuppt the loaderThread and stop loading
				loaderThread.interrupt();

				// currentFile must hold the new path before the messages below are posted, because
				// they are sent only once extraction has produced that path.
				currentFile = re;

				dismissLoading();
				uiHandler.sendEmptyMessage(14);
				uiHandler.sendEmptyMessage(11);
				uiHandler.sendEmptyMessage(13);
			}
		}
	}

	/**
	 * Sets listeners to the image onTouch.
	 */
	private void setTouchListeners() {
		ImageViewPort myView = (ImageViewPort) findViewById(R.id.ImageView_ImageViewPort);
		myView.setOnTouchListener(pageScroller);
		myView.setOnLongClickListener(new ImageLongClickListener(this));
	}

	/**
	 * Starts the temp file delete thread.
	 */
	final void startTempDelete() {
		tempDeleteThread = new Thread(deleteTask,
				"TempFileDelete");

		if (!tempDeleteThread.isAlive())
			tempDeleteThread.start();
	}

	/**
	 * Saves the recent position of the image being viewed.
	 */
	final synchronized void saveRecentPosition() {
		ImageStorage.saveRecentPosition(
				imageListManager, fileName, imageNames.size(), currentIndex,
				filePath, AppPaths.DATA_DB_PATH);
	}

	/**
	 * Returns a list of the extracted image paths.
	 * 
	 * @return A list of Strings containing the paths of the extracted images.
	 */
	private ArrayList getImagePaths() {
		ArrayList list = new ArrayList();
		String[] files = imageListManager.getExtractedPaths();
		for (String file : files)
			if (file != null)
				list.add(file);

		return list;
	}

	/**
	 * Counts the files in the directory passed to it. Recursively counts the
	 * subdirectory file counts, if any.
	 * 
	 * @return total Returns the amount of files in the directory inclusive of
	 *         the subdirectories
	 */
	private int countFiles(File dir) {
		int total = 0;

		// A plain file or an unreadable directory counts as 0. Directories themselves are not
		// counted, only the files inside them.
		File[] listFile = (dir.isDirectory()) ? dir.listFiles() : null;

		if (listFile != null)
			for (File f : listFile)
				total = (f.isDirectory()) ? total + countFiles(f) : total + 1;

		return total;
	}

	/**
	 * Defines what happens for each menu item in the menu list.
	 * 
	 * @param mi
	 *            the menuItem instance from the menu just clicked.
	 */
	private void handleMenu(MenuItem mi) {
		// The receiver stays paused after any menu selection until onStart resumes it.
		broadcastReceiver.setPaused(true);

		int id = mi.getItemId();

		if (id == R.id.ImageView_CloseApplication)
			confirmExit();
		else if (id == R.id.ImageView_Menu_Rotate) {
			if (id == R.id.ImageView_Rotate_Left)
				rotateLeft();
			else if (id == R.id.ImageView_Rotate_Right)
				rotateRight();
		} else if (id == R.id.ImageView_ImageListOpen) {
			uiHandler.sendEmptyMessage(14);

			System.gc();

			Intent i = new Intent(getApplicationContext(), ImageListView.class);
			i.putExtra("ImageList", imageNames);
			i.putExtra("CurrentImage", currentIndex);
			i.putExtra("ZipFileName", fileName);

			// Show it!
			startActivityForResult(i, IMAGELISTVIEW_CODE);
		} else if (id == R.id.ImageView_Imageoption) {
			Intent i = new Intent(this, ImageOption.class);

			i.putExtra("view", viewOption.getOrientation());
			i.putExtra("ImageFit", viewOption.getImageFit());
			i.putExtra("leftToRight", viewOption.isViewMovement());
			i.putExtra("DisplayAlwaysOn", viewOption.isDisplayAlwaysOn());
			i.putExtra("ScreenFit", viewOption.getScreenFit());
			startActivityForResult(i, OPTION_CODE);
		} else if (id == R.id.ImageView_FileOpenMenu) {
			// File chooser
			openOtherFile();
		} else if (id == R.id.ImageView_ImageInformation) {
			String currentImage = currentPath;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// inJustDecodeBounds reads only the image size and allocates no pixels.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(currentImage, opt);
			int w = opt.outWidth;
			int h = opt.outHeight;

			File file = new File(currentImage);

			String wxh = String.format("%d x %d", w, h);
			// The size is in whole kilobytes. For example, 1536000 bytes is shown as 1500KB.
			String size = String.format("%dKB", file.length() / 1024);
			String filePath = file.getAbsolutePath();

			ImageInfoDialog infoDialog = new ImageInfoDialog(activity,
					filePath, wxh, size);

			infoDialog.show();
		} else if (id == R.id.ImageView_Rotate_Left)
			rotateLeft();
		else if (id == R.id.ImageView_Rotate_Right)
			rotateRight();
		else if (id == R.id.ImageView_Menu_GotoPage) {
			PageJumpDialog pd = new PageJumpDialog(this,
					currentIndex, imageNames.size());

			pd.setListener(new GotoPageListener(this));

			pd.show();
		} else if (id == R.id.ImageView_Option_DownloadPlus)
			ImageStorage.openMarketPage(this);
	}

	/**
	 * Shows an alert dialog with the message from the second parameter
	 */
	private void showAlert(String title, String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ImageViewActivity.this);

		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setPositiveButton(getString(R.string.String_Confirm), null);
		dialog.show();
	}

	/**
	 * Goes to a certain page in the open image file.
	 * 
	 * @param page
	 *            The page to display next.
	 **/
	final void goToPage(int page) {
		// set the currentImage equal to the received page from the Image
		// list view
		currentIndex = page;

		// The same forward state as goNext, so a jump behaves like moving forwards.
		movingForward = true;

		direction = 1;

		reloadPending = true;

		// returns a string to the image path that we need to display
		String path = imageListManager.getExtractedPaths()[currentIndex];

		// A null entry means the page has not been extracted yet, so the loading screen and loader
		// thread take over. Otherwise the extracted file is shown directly.
		if (path == null)
			showLoading();
		else {
			endWarningCount = 0;
			currentFile = path;
			// Show the selected image file.
			showImage(path);
			updateScroll();
		}
	}

	/**
	 * These static accessors let the helper classes set the package fields of this activity.
	 */
	static void clearShowingProgress(ImageViewActivity activity) {
		activity.showingProgress = false;
	}

	static void resetDensity(ImageViewActivity activity) {
		activity.density = 1.0F;
	}

	static void setReady(ImageViewActivity activity) {
		activity.ready = true;
	}

	static void refreshOnUiThread(ImageViewActivity activity) {
		activity.runOnUiThread(new ClockUpdater(activity));
	}

	/**
	 * Registers the receiver for the time tick and battery broadcasts.
	 */
	static void registerBroadcastReceiver(ImageViewActivity activity) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		activity.broadcastReceiver = new GlobalBoradcastReceiver(activity);
		activity.broadcastReceiver.setAdCount(activity.adCount);
		activity.registerReceiver(activity.broadcastReceiver, filter);
	}

	static void clearWaitingForOption(ImageViewActivity activity) {
		activity.waitingForOption = false;
	}

	static void resetLandscape() {
		landscape = 0;
	}

	/**
	 * Asks if you really want to go back to the filelist.
	 */
	private void confirmExit() {
		ExitConfirmListener listener = new ExitConfirmListener(this);

		AlertDialog.Builder a = new AlertDialog.Builder(ImageViewActivity.this);

		a.setTitle(getString(ImageViewStrings.EXIT_TITLE));
		a.setMessage(getString(ImageViewStrings.EXIT_MESSAGE));
		a.setPositiveButton(getString(ImageViewStrings.EXIT_YES), listener);
		a.setNegativeButton(getString(ImageViewStrings.EXIT_NO),
				null);
		a.show();
	}

	/**
	 * Rotates the image 90 degrees left.
	 */
	private void rotateLeft() {
		// The angle accumulates without wrapping, and a fresh matrix is rotated by the total each
		// time. For example, two left turns give -180.
		rotation -= 90;

		rotationMatrix = new Matrix();

		rotationMatrix.postRotate(rotation);

		showImage(currentFile);
	}

	/**
	 * Rotates the current image 90 degrees right
	 */
	private void rotateRight() {
		rotation += 90;

		rotationMatrix = new Matrix();

		rotationMatrix.postRotate(rotation);

		showImage(currentFile);
	}

	/**
	 * Creates the menu dialog for the current orientation.
	 */
	final void showMenuDialog() {
		if (landscape == 0)
			menuDialog = new AdDialog(this,
					broadcastReceiver, landscape, this);
		else
			menuDialog = new AdDialog(this,
					broadcastReceiver, landscape, this);
	}

	/**
	 * Create a new PageScroller. Initializes it based on the current view
	 * options
	 */
	final void createPageScroller() {
		pageScroller = new ImageTouchHandler(this, viewOption.isViewMovement(),
				screenWidth, screenHeight, density, landscape,
				viewOption.getImageFit(), viewOption.getScreenFit());
		// The drag base starts at 0 when viewMovement is set and at the screen width otherwise.
		if (viewOption.isViewMovement()) {
			pageScroller.setBaseX(0);
		} else {
			pageScroller.setBaseX(screenWidth);
		}
	}

	/**
	 * Function to refresh the ads
	 */
	protected final void refreshAds() {
		adManager.refresh();
	}

	/**
	 * Sets the orientation according to passed values
	 * 
	 * @param o
	 *            an int representing the settings for the screen orientation.
	 * */
	public final void setOrientation(int o) {
		setRequestedOrientation(o);
	}

	/**
	 * Helper function to set a text view on a form
	 * 
	 * @param id
	 *            the id of the view to modify.
	 * @param text
	 *            the new text for the view.
	 */
	public final void setTextById(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/**
	 * Shows the selected image.
	 * 
	 * @param path
	 *            The path to the image to be shown.
	 */
	public final void showImage(String path) {
		currentPath = path;

		System.gc();
		try {
			if (path != null) {
				Bitmap bm = ImageStorage.decodeScaledBitmap(path, rotationMatrix);
				// Cleared as soon as a decode has been tried, whether or not it succeeded.
				reloadPending = false;
				// A page that fails to decode is skipped in the current direction, but only for
				// archives. For other files nothing further happens.
				if (bm == null) {
					if (isArchive) {
						if (direction == 1)
							goNext();
						else
							goPrevious();
					}
				} else {
					File file = new File(path);
					String pageName = file.getName();

					File parent = new File(file.getParent());
					String parentName = parent.getName();

					// For example, the third of 120 pages gives "book.zip/ch1/003.jpg  ( 3/120 )".
					// The counter is one-based, while currentIndex is zero-based.
					String info = String
							.format("%s/%s/%s  ( %d/%d )", fileName,
									parentName, pageName, currentIndex + 1,
									imageNames.size());
					TextView pageText = (TextView) findViewById(R.id.ImageView_Title);
					pageText.setText(info);

					ImageViewPort myView = (ImageViewPort) findViewById(R.id.ImageView_ImageViewPort);

					// portrait is true only for the two portrait orientations and is passed to
					// setImage.
					boolean portrait = false;
					if (viewOption.getOrientation().equals("Portrait")
							|| viewOption.getOrientation().equals(
									"Portrait_Reverse"))
						portrait = true;

					Point mPoint = null;
					BitmapScaler scaler = new BitmapScaler();

					if (viewOption.getImageFit().compareTo(
							"widthFit") == 0) {
						mPoint = scaler
								.scaleToWidth(bm, screenWidth);
					} else if (viewOption.getImageFit().compareTo(
							"heightFit") == 0) {
						mPoint = scaler
								.scaleToHeight(bm, screenHeight);
					} else if (viewOption.getImageFit().compareTo(
							"widthHalfFit") == 0) {
						// full width merged.
						int width = screenWidth;
						int intrinsicWidth = bm.getWidth();
						int intrinsicHeight = bm.getHeight();

						// widthHalfFit lays the page out at twice the screen width minus 30 and
						// keeps the aspect ratio. For example, a screen 800 wide gives a width of
						// 1570, and a 1000 x 1500 image then gets a height of 1570 * 1500 / 1000 =
						// 2355, using integer division.
						width = width * 2 - 30;
						int changedHeight = (width * intrinsicHeight)
								/ intrinsicWidth;

						mPoint = new Point(width, changedHeight);
					} else if (viewOption.getImageFit().equals("SeeAll")) {
						// Portrait fits the width unless the image gets too
						// high, landscape fits the height.
						if (!viewOption.getOrientation().equals("Portrait")
								&& !viewOption.getOrientation().equals(
										"Portrait_Reverse")) {
							mPoint = scaler
									.scaleToHeight(bm, screenHeight);
						} else {
							mPoint = scaler
									.scaleToWidth(bm, screenWidth);
							// SeeAll in portrait fits the width first, then falls back to fitting
							// the height when the scaled page would be taller than the screen.
							if (mPoint.y > screenHeight)
								mPoint = scaler
										.scaleToHeight(bm, screenHeight);
						}
					}

					// Any other fit value leaves mPoint null. The exception is caught below, so
					// the view is not cleared and keeps the previous page.
					if (mPoint == null)
						throw new NullPointerException("mt is null");

					myView.recycleImage();

					// Cleans up the memory
					System.gc();

					// Set the image on the ImageView.
					myView.setImage(bm, mPoint.x, mPoint.y, new Point(
							screenWidth, screenHeight), portrait, viewOption
							.getImageFit());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// returns the current image list manager
	public final ImageListManager getImageListManager() {
		return imageListManager;
	}

	// returns the index of the current image
	public final int getCurrentIndex() {
		return currentIndex;
	}

	// returns the path of the current image
	public final String getCurrentFile() {
		return currentFile;
	}

	// keeps the screen on depending on the user chosen settings.
	public final void applyKeepScreenOn() {
		if (viewOption.isDisplayAlwaysOn())
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Toggles between the widthHalfFit and widthFit mode.
	 */
	public final void toggleFitMode() {
		// Only the two width modes toggle. Any other fit mode is left as it is, but the page is
		// still redrawn.
		if (viewOption.getImageFit().compareTo("widthFit") == 0)
			viewOption.setImageFit("widthHalfFit");
		else if (viewOption.getImageFit().compareTo("widthHalfFit") == 0)
			viewOption.setImageFit("widthFit");

		showImage(currentFile);
	}

	/**
	 * Sets the temp file delete thread to null.
	 */
	@Override
	public void finish() {
		tempDeleteThread = null;

		super.finish();
	}

	/**
	 * Method used when the go previous function is called.
	 */
	public final void goPrevious() {
		currentIndex--;

		// Only the first attempt to go before page 0 shows the alert. Further attempts clamp to 0
		// silently until endWarningCount is reset, which happens when goNext or goToPage shows an
		// image.
		if (currentIndex < 0 && endWarningCount == 0) {
			// We've reached the first page.
			showAlert(
					getString(R.string.ImageViewActivity_PreviouseImage_Title),
					getString(R.string.ImageViewActivity_PreviouseImage_Message));
			currentIndex = 0;
			endWarningCount++;
		} else if (currentIndex < 0)
			currentIndex = 0;
		else {
			movingForward = false;
			direction = 0;
			// Get the previous image.
			String path = imageListManager.getExtractedPaths()[currentIndex];

			if (path == null)
				showLoading();
			else {
				clearView();

				currentFile = path;
				// Show the image.
				showImage(path);

				updateScroll();
			}
		}
	}

	/**
	 * Go to the next image file or warn when the last page is reached.
	 */
	public final void goNext() {
		direction = 1;
		movingForward = true;

		// Get the index of the next image.
		currentIndex++;

		// Unlike the start of the file, the end alert is shown on every attempt, and the index is
		// clamped back to the last page.
		if (currentIndex >= imageNames.size()) {
			showAlert(
					getString(R.string.ImageViewActivity_TheEnd_Of_TheFile_Title),
					getString(R.string.ImageViewActivity_TheEnd_Of_TheFile_Message));
			currentIndex = imageNames.size() - 1;
		} else {
			String path = imageListManager.getExtractedPaths()[currentIndex];

			if (path == null) {
				showLoading();
			} else {
				endWarningCount = 0;

				currentFile = path;
				uiHandler.sendEmptyMessage(14);
				uiHandler.sendEmptyMessage(11);
				uiHandler.sendEmptyMessage(13);
			}
		}
	}

	/**
	 * Function used to clear the view and set the touch listeners again
	 */
	public final void clearView() {
		setTouchListeners();
		ImageViewPort myView = (ImageViewPort) findViewById(R.id.ImageView_ImageViewPort);
		myView.recycleImage();
		System.gc();
	}

	/**
	 * Sets the scroll position of the view and the scroller depending on the
	 * view movement and direction.
	 */
	public final void updateScroll() {
		ImageViewPort myView = (ImageViewPort) findViewById(R.id.ImageView_ImageViewPort);
		// With viewMovement set, going backwards starts at the far corner (maxX, maxY) and going
		// forwards starts at (0, 0).
		if (viewOption.isViewMovement()) {
			if (direction != 1) {
				myView.setScrollPosition(ImageViewPort.getScrollRangeX(),
						ImageViewPort.getScrollRangeY());
				pageScroller.setOffset(ImageViewPort.getScrollPositionX(),
						ImageViewPort.getScrollPositionY());
			} else {
				myView.setScrollPosition(0, 0);
				pageScroller.setOffset(0, 0);
			}
		} else {
			// Without viewMovement, going backwards starts at (0, maxY) and going forwards starts
			// at (maxX, 0), the right edge. The scroller offset is synced from the view in both
			// cases.
			if (direction == 0) {
				myView.setScrollPosition(0, ImageViewPort.getScrollRangeY());
				pageScroller.setOffset(ImageViewPort.getScrollPositionX(),
						ImageViewPort.getScrollPositionY());
			} else {
				myView.setScrollPosition(ImageViewPort.getScrollRangeX(), 0);
				pageScroller.setOffset(ImageViewPort.getScrollPositionX(),
						ImageViewPort.getScrollPositionY());
			}
		}
		myView.invalidate();
	}

	/**
	 * Called when the loaderThread has finished loading.
	 */
	public final void dismissLoading() {
		loadingDialog.dismiss();

		setTouchListeners();
	}

	/**
	 * Deletes the extracted images from the temp folder and resets the image
	 * count.
	 * 
	 * @return boolean always true.
	 */
	protected final synchronized boolean deleteExtractedImages() {
		File dir = new File(tempFolder);
		// Only the paths the image list manager reports as extracted are deleted; other files in
		// the temp folder stay.
		new ImageStorage().deleteFolderListed(dir,
				progressDialog, getImagePaths());

		imageListManager.setImageCount(imageNames.size());

		return true;
	}

	/**
	 * Returns the scroller for the current ImageView screen.
	 */
	public final ImageTouchHandler getPageScroller() {
		return pageScroller;
	}

	/**
	 * Returns the loading dialog for the current ImageView screen.
	 */
	public final ProgressDialog getLoadingDialog() {
		return loadingDialog;
	}

	/**
	 * Shows a toast message thanking the user.
	 */
	public final void showThanks() {
		Toast.makeText(getApplicationContext(), getString(R.string.ADDialog_Message_Thanks), Toast.LENGTH_LONG).show();
	}

	/**
	 * Call back handler for all the sub-acitvities in the application.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == IMAGELISTVIEW_CODE) {
				int position = Integer
						.parseInt(data.getStringExtra("pos"));

				// The image list returns the position as a string. A negative value means no page
				// was chosen.
				if (position < 0)
					return;

				goToPage(position);
			} else if (requestCode == OPTION_CODE) {
				// The options screen stores its values itself. They are reloaded here rather than
				// read from the result intent.
				viewOption.loadSettings();

				if (viewOption.getImageFit().equals("SeeAll")) {
					Toast.makeText(this,
							getString(R.string.ImageViewActivity_Swipe),
							Toast.LENGTH_SHORT).show();
				}

				if (!viewOption.isViewMovement()) {
					ImageViewPort myView = (ImageViewPort) findViewById(R.id.ImageView_ImageViewPort);
					myView.setScrollPosition(ImageViewPort.getScrollRangeX(), 0);
					pageScroller.setBaseX(ImageViewPort.getScrollRangeX());
				}

				applyKeepScreenOn();

				// Get the screen size
				DisplayMetrics dm = new DisplayMetrics();
				// The orientation may have changed in the options screen, so the screen size is
				// read again before the page is redrawn.
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;

				showImage(currentFile);

				// Recreate the menu dialog
				showMenuDialog();
			} else if (requestCode == 3) {
				// Save old information
				saveRecentPosition();

				if (data.getBooleanExtra("Exit", false)) {
					finish();
					return;
				} else {
					// The recent position of the old file has been saved above, before filePath
					// and imageNames are replaced with the new ones.
					filePath = data.getStringExtra("filePath");
					imageNames = (ArrayList) data
							.getStringArrayListExtra("ImageList");
				}

				openOtherFile();
			}
			// This runs after every successful result except the exit case, so the scroller picks
			// up the new settings and screen size.
			createPageScroller();
			uiHandler.sendEmptyMessage(14);
			uiHandler.sendEmptyMessage(11);
			uiHandler.sendEmptyMessage(13);
		}
	}

	/**
	 * Handles the backButton press event. In this case ask the user to confirm
	 * the event's actions.
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * Handles the contextMenu event.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem mi) {
		handleMenu(mi);
		return super.onContextItemSelected(mi);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		// Set the activity to fullscreen
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getActionBar().hide();
		setContentView(R.layout.layout_imageview_tablet);
		ActionBar bar = getActionBar();
		View actionBarBackground = this
				.getLayoutInflater().inflate(
						R.layout.layout_imageview_actionbar, null);
		ActionBar.LayoutParams barParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);

		bar.setCustomView(actionBarBackground, barParams);
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
		// Alpha 180 out of 255 keeps the overlaid action bar semi-transparent over the image.
		colorDrawable.setAlpha(180);
		bar.setBackgroundDrawable(colorDrawable);

		applyFullscreen();

		adManager = new AdManager(this,
				getString(R.string.admob_id));

		broadcastReceiver = null;
		viewOption = new ViewSettings(this);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading..");
		loadingDialog.setCancelable(false);
		progressDialog = new ProgressDialog(this);

		waitingForOption = true;

		// App isn't ready
		ready = false;

		// Show the loading dialog on startup.
		loadingDialog.show();
		Intent intent = getIntent();

		// Set the passed in image list to this member.
		filePath = intent.getStringExtra("filePath");
		zipFile = new File(filePath);
		imageNames = intent.getStringArrayListExtra("ImageList");
		charSet = intent.getStringExtra("CharSet");
		bottomBarHeight = intent.getIntExtra("ButtomBarHeight", 0);
		noSort = intent.getIntExtra("NoSort", 0);

		// Update values between the options screen
		viewOption.loadSettings();

		String orientation = viewOption.getOrientation();

		if (orientation.compareTo("Portrait") == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			landscape = 0;
		}

		if (orientation.compareTo("Portrait_Reverse") == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			landscape = 0;
		} else if (orientation.compareTo("LandScape") == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			landscape = 1;
		} else if (orientation.compareTo("LandScape_Reverse") == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			landscape = 1;
		}

		timerHandler.sendEmptyMessage(101);

		applyKeepScreenOn();

		// time check thread.
		ImageLoadThread notNow = new ImageLoadThread(new TimeCheckTask(this),
				"TImeCheckThread");
		notNow.setPriority(Thread.NORM_PRIORITY - 1);
		notNow.start();

		// Initializes the activity in the background
		initThread = new InitializeThread(this,
				"Initialize_MainThread");
		// Initialization runs at the lowest priority and the time check just below normal, so
		// neither competes with the UI thread.
		initThread.setPriority(Thread.MIN_PRIORITY);
		initThread.start();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;

		// Create a thread used to wait while showing the loading screen.
		createLoaderThread();

		File file = new File(filePath);
		ImageStorage storage = new ImageStorage();
		if (isCompressedFile()) {
			ArchiveFileReader extractor = new ArchiveFileReader(filePath);

			String imgDir = extractor.getName();

			// The cached image list replaces the one from the intent only when sorting is allowed
			// and the caller set the Cache extra.
			if (noSort != 1) {
				if (intent.getBooleanExtra("Cache", false)) {
					imageNames = CacheManager.loadImageList(imgDir,
							"/DrameZaForTablet/Cache/");
				}
			}

			String name = file.getName();
			int imageCount = imageNames.size();
			// The saved position is looked up by file name, image count and file length.
			currentIndex = storage.loadRecentPosition(name, imageCount, file.length(), AppPaths.DATA_DB_PATH);
			// Clamps a saved position that is past the end of the current list to the last page.
			if (currentIndex >= imageNames.size()) {
				currentIndex = imageNames.size() - 1;
			}

			// imageListManager is created only for archives. For other files it stays null, which
			// is why the lifecycle methods check it before saving.
			imageListManager = new ImageListManager();
			isArchive = true;
			imageListManager.open(filePath, charSet);
			imageListManager.setImageCount(imageNames.size());
		} else {
			isArchive = false;
		}

		openFile();

		MainScreenHelper abHelper = MainScreenHelper.getInstance(this);
		if (MainScreenHelper.shouldShow()) {
			abHelper.show();
		}
	}

	/**
	 * Handler used for inflating the ContextMenu for when it is needed to be
	 * shown.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.imageview, menu);

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.imageview, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Frees up some memory, saves the position and unregisters the receiver.
	 */
	@Override
	protected void onDestroy() {
		ImageViewPort myView = (ImageViewPort) findViewById(R.id.ImageView_ImageViewPort);

		if (myView != null)
			myView.recycleImage();

		System.gc();

		// The position is saved only when an archive has been opened.
		if (imageListManager != null && imageListManager.isOpened())
			saveRecentPosition();

		unregisterReceiver(broadcastReceiver);

		super.onDestroy();
	}

	/**
	 * Downwards key presses.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == 1000) {
			if (!menuDialog.isShowing()) {
				showMenuDialog();
				menuDialog.show();
			}
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_SEARCH:
				// The search key is ignored.
				break;
			case KeyEvent.KEYCODE_HOME:
				// The position is saved on every home press, including the first press, which only
				// shows a toast.
				saveRecentPosition();

				// exitPressCount is never reset, so after the first press every later home press
				// is passed on.
				if (exitPressCount == 0) {
					Toast.makeText(ImageViewActivity.this,
							"홈으로 나가실려면 한번더 눌러주세요", Toast.LENGTH_SHORT).show();
					exitPressCount++;
				} else
					handled = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_MENU:
				// The fullscreen flag is cleared so the menu can show. onOptionsMenuClosed sets it
				// again.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Saves the position when memory is low.
	 */
	@Override
	public void onLowMemory() {
		if (imageListManager != null && imageListManager.isOpened())
			saveRecentPosition();
	}

	/**
	 * Handles the options menu selection events.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		handleMenu(mi);
		return super.onOptionsItemSelected(mi);
	}

	/**
	 * Sets the window to fullscreen once the options menu is closed.
	 */
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onOptionsMenuClosed(menu);
	}

	/**
	 * Keeps the state of the activity over configuration changes.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("tempFolder", tempFolder);
		map.put("cImage", currentIndex);
		map.put("Option", viewOption);
		map.put("currentFile", currentFile);
		map.put("filePath", filePath);
		// Requires broadcastReceiver to be set, since the ad count is read from it rather than
		// from adCount.
		map.put("ADCount", broadcastReceiver.getAdCount());

		return map;
	}

	/**
	 * Handler used to restore the state.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		ActivityTracker.trackActivity(this);

		applyKeepScreenOn();
		// restoreState runs on every start. getLastNonConfigurationInstance returns null unless an
		// instance was retained across a configuration change.
		this.restoreState();
		// The message handler is recreated on each start, so messages posted from loadPage, goNext
		// and onActivityResult go to this instance.
		uiHandler = new MessageHandler(this);

		if (broadcastReceiver != null)
			broadcastReceiver.setPaused(false);
	}

	/**
	 * Saves the position of the open file.
	 */
	@Override
	protected void onStop() {
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
		if (imageListManager != null && imageListManager.isOpened()) {
			saveRecentPosition();
		}
		super.onStop();
	}

	/**
	 * Called when the current window has focus and turns the fullscreen on.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Regaining focus hides the action bar again and reapplies fullscreen.
		if (hasFocus)
			hideActionBar();
	}

	public final void showActionBar() {
		ActionBar bar = getActionBar();

		// the window's fullscreen flag would keep the overlaid bar hidden
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bar.show();

		if (isKitKatOrLater())
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(1792);
	}

	public final void hideActionBar() {
		ActionBar bar = getActionBar();
		bar.hide();

		applyFullscreen();
	}

	private void applyFullscreen() {
		if (isKitKatOrLater())
			getWindow().getDecorView().setSystemUiVisibility(
					3846);
	}

	/**
	 * The system UI visibility values are applied only from KitKat on.
	 */
	private static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
