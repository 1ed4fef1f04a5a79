/*
 * Lists folders and supported files (archives and common image formats) on device storage, lets
 * the user browse them, and opens the chosen file: archives go through a background read into an
 * image list that is handed to the image viewer activity, while plain images go to any app that
 * views images. changeDirectory, navigateTo and showRootDirectories all refill the shared
 * displayedNames list behind fileAdapter. loadFiles shows only the first twenty files, and
 * PageLoader adds more as the list scrolls. Sort mode and text encoding are read from and written
 * to the options table of the app database. Opening an archive sets selectedFileName and
 * selectedFilePath, then loadFileInBackground shows a progress dialog and starts the read thread
 * whose reader readSelectedFile uses before calling openImageViewer; the viewer's answer returns
 * in onActivityResult.
 */
package com.DrameZa.Activitys.FileSelect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DrameZa.Activitys.FileSelect.support.ArchiveFileReader;
import com.DrameZa.Activitys.FileSelect.support.FileInformationDialog;
import com.DrameZa.Activitys.FileSelect.support.ZipContentDialog;
import com.DrameZa.Activitys.FileSelect.support.StorageSpaceChecker;
import com.DrameZa.Activitys.Image.ImageViewActivity;
import com.DrameZa.AppPaths;
import com.DrameZa.UI.main.MainScreenHelper;
import com.DrameZa.UI.main.RecentFileList.RecentFileStore;
import com.DrameZa.control.archive.ImageListManager;
import com.DrameZa.data.cache.CacheManager;
import com.DrameZa.data.db.OptionsDao;
import com.DrameZa.data.db.OptionsTable;
import com.DrameZa.data.util.FileSorter;
import com.DrameZa.data.util.NameSorter;
import com.DrameZa.platform.storage.StorageAccess;
import com.DrameZa.tracking.ActivityTracker;
import com.DrameZa.util.dialog.ProgressDialogFactory;
import com.DrameZa.util.file.FileReadThread;
import com.DrameZa.util.file.FileUtils;
import com.DrameZa.util.file.ImageFileReader;
import com.DrameZa.util.file.StorageWarningDialog;
import com.DrameZa.util.paging.PageLoader;
import com.DrameZaForTablet.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FileDialog
  extends ListActivity
  implements AbsListView.OnScrollListener
{
  Activity activity = this;
  /**
   * Images from the last read. readSelectedFile sets this to null on the cache path, and a null or
   * empty list makes openImageViewer set the Cache flag.
   */
  ArrayList imageList = null;
  MainScreenHelper mainHelper;
  /**
   * Index of the encoding checked in showEncodingDialog; it is also passed to the viewer and read
   * back from its result in onActivityResult.
   */
  int selectedItemPosition;
  /**
   * Encoding passed to the archive readers and the viewer. onCreate replaces it with the stored
   * TextEncoding option, and an empty stored value makes it show the encoding dialog.
   */
  String textEncoding = "UTF-8";
  int lastPosition = 0;
  /**
   * Set and cleared around one synchronous loadMore call in onScroll, so it only blocks a nested
   * onScroll during that call.
   */
  private boolean loadingMore;
  /**
   * Built anew by loadFiles for each listing whose array isn't null.
   */
  private PageLoader pageLoader;
  private Handler adHandler = new AdHandler(this);
  private String externalStoragePath;
  /**
   * Last clicked row. It survives a configuration change through onRetainNonConfigurationInstance,
   * and onStart scrolls back to it with setSelection.
   */
  private int selectedPosition;
  /**
   * Start folder used by onStart when no last path is stored.
   */
  String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
  String removableRoot = "/Removable/MicroSD";
  /**
   * Read from the IsSort option in onCreate and onResume. Value 0 enables the cache shortcut in
   * readSelectedFile; the no-sorting menu item sets 1. It is sent to the viewer under the key
   * NoSort.
   */
  int sortOrder = 0;
  FileSorter fileSorter;
  /**
   * onActivityResult only handles a result carrying this code together with RESULT_OK.
   */
  protected final int imageRequestCode = 1;
  /**
   * Lower-case extensions that loadFiles compares exactly; onCreate fills this list.
   */
  private ArrayList supportedExtensions;
  /**
   * Backing list passed to fileAdapter. Navigation methods change it in place and then notify the
   * adapter.
   */
  private ArrayList displayedNames;
  private static String pendingFilePath;
  /**
   * Scratch lists rebuilt on each loadFiles call. matchedFileNames also goes to PageLoader as the
   * full sorted file list.
   */
  private ArrayList matchedFileNames = new ArrayList();
  private ArrayList directoryNames = new ArrayList();
  AdView adView;
  private FileListAdapter fileAdapter;
  /**
   * Folder shown and saved as the last path. currentDirectory is the prefix for building entry
   * paths; both are set together, except that showRootDirectories sets this to "/" and
   * currentDirectory to "".
   */
  String currentPath;
  String selectedFilePath;
  String selectedFileName;
  FileReadThread fileReadThread;
  Handler progressHandler = new ErrorHandler(this);
  /**
   * Last array handed to loadFiles; it is null when the folder could not be listed.
   */
  File[] currentFiles;
  String currentDirectory;
  /**
   * Replaced before each use: initUnzipController builds it with no arguments, startUnzip builds
   * it with archive and target paths, and the content viewer builds it with the file name and
   * encoding.
   */
  ImageListManager unzipController;
  /**
   * Both are set by showRenameDialog. RenameClickListener is built only from this activity, so
   * these fields are how the old path and the typed name reach it.
   */
  EditText renameEditText;
  String renameTargetPath;
  /**
   * Cleared before each file action and set by requestCancel.
   */
  boolean cancelRequested = false;
  /**
   * The read flow and the extract flow share this one field, so starting either one replaces the
   * reference to the other's dialog.
   */
  ProgressDialog progressDialog;
  
  /**
   * Static, so it can be set before this activity starts. onStart opens it once and clears it.
   */
  public static void setPendingFilePath(String filePath)
  {
    pendingFilePath = filePath;
  }
  
  /**
   * Splits the array into folders and files with a supported extension, sorts each group, and
   * appends them to displayedNames with folders first. It appends without clearing;
   * changeDirectory clears the list and adds ".." before calling. For example, 3 folders and 45
   * matching files show the 3 folders and then 20 files, and the other 25 wait for PageLoader.
   */
  private void loadFiles(File[] paramArrayOfFile)
  {
    this.currentFiles = paramArrayOfFile;
    // Refreshes the free-space figure in the title on every listing.
    updateTitleWithFreeSpace();
    this.matchedFileNames.clear();
    this.directoryNames.clear();
    if (this.currentFiles != null)
    {
      for (int i = 0; i < this.currentFiles.length; i++)
      {
        File localFile = this.currentFiles[i];
        ArchiveFileReader localArchiveFileReader = new ArchiveFileReader(localFile);
        boolean supported = false;
        if (this.supportedExtensions != null)
        {
          // The lower-cased value from getExtension must equal a listed entry exactly, so "JPG"
          // matches "jpg" while "jpeg" matches nothing.
          String extension = localArchiveFileReader.getExtension().toLowerCase();
          Iterator iterator = this.supportedExtensions.iterator();
          while (iterator.hasNext()) {
            if (extension.compareTo((String)iterator.next()) == 0)
            {
              supported = true;
              break;
            }
          }
        }
        // Folders are listed whatever their names. Other files need a supported extension, and
        // everything else is dropped.
        if (localFile.isDirectory()) {
          this.directoryNames.add(localFile.getName());
        } else if (supported) {
          this.matchedFileNames.add(localFile.getName());
        }
      }
      NameSorter.sort(this.directoryNames);
      NameSorter.sort(this.matchedFileNames);
      this.displayedNames.addAll(this.directoryNames);
      // only the first 20 files are listed; the rest come in while scrolling
      if (this.matchedFileNames.size() > 20)
      {
        this.displayedNames.addAll(this.matchedFileNames.subList(0, 20));
      }
      else
      {
        this.displayedNames.addAll(this.matchedFileNames);
      }
      this.fileAdapter.notifyDataSetChanged();
      // PageLoader gets the full sorted file list. Its first 20 entries are already displayed.
      this.pageLoader = new PageLoader(this.fileAdapter, this.matchedFileNames);
    }
  }
  
  /**
   * Lists the top-level storage folders: the children of /storage when it exists, otherwise those
   * of /mnt. Entries are absolute paths and currentDirectory is "", so joining them gives
   * "//storage/emulated", which java.io.File collapses to "/storage/emulated".
   */
  private void showRootDirectories()
  {
    this.displayedNames.clear();
    this.matchedFileNames.clear();
    this.currentDirectory = "";
    this.currentPath = "/";
    ((TextView)findViewById(R.id.FileDialog_CurrentPath)).setText(this.currentPath);
    File mnt = new File("/mnt");
    File storage = new File("/storage");
    File[] arrayOfFile;
    if (storage.exists()) {
      arrayOfFile = storage.listFiles();
    } else {
      arrayOfFile = mnt.listFiles();
    }
    addReadableDirectories(arrayOfFile);
  }
  
  /**
   * Hides entries that can't be read or listed, or that have no children. A null array lists none.
   */
  private void addReadableDirectories(File[] paramArrayOfFile)
  {
    for (File localFile : paramArrayOfFile == null ? new File[0] : paramArrayOfFile) {
      if ((localFile.canRead()) && (localFile.listFiles() != null) && (localFile.listFiles().length > 0)) {
        this.displayedNames.add(localFile.getAbsolutePath());
      }
    }
    this.fileAdapter.notifyDataSetChanged();
  }
  
  /**
   * The new encoding is kept in memory first, so it applies for this session even if the database
   * update fails. Such a failure is only printed, and the database is closed in every case.
   */
  void saveTextEncoding(String encoding)
  {
    this.textEncoding = encoding;
    SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    try
    {
      // Writes OptionValue on the TextEncoding row of the first options table.
      OptionsDao.update(localSQLiteDatabase, OptionsTable.NAMES[0], "OptionValue", encoding, "Where OptionName in ('TextEncoding')");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      localSQLiteDatabase.close();
    }
  }
  
  private void showToast(int resId)
  {
    Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
  }
  
  void deleteCacheFolder()
  {
    // Hands CacheManager the same Cache folder name that readSelectedFile and
    // deleteSelectedCacheFile use for ".cache" files.
    new CacheManager().clearCache(this, "/DrameZaForTablet/Cache/");
  }
  
  /**
   * Extracts into a folder inside currentPath named by ArchiveFileReader.getBaseName(). The dialog
   * maximum is the archive's entry count. Extraction runs on a separate thread named "Unzip", so the
   * dialog stays responsive.
   */
  void startUnzip(String fileName)
  {
    this.selectedFileName = fileName;
    String baseName = new ArchiveFileReader(this.selectedFileName).getBaseName();
    // The target folder and the archive path are both built from currentPath, so the extracted
    // folder is created next to the archive.
    String targetFolder = this.currentPath + "/" + baseName + "/";
    String archivePath = this.currentPath + "/" + this.selectedFileName;
    this.unzipController = new ImageListManager(archivePath, targetFolder, fileName, this.textEncoding);
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setMessage(getString(R.string.FileDialog_startUnzipThread_Title));
    this.progressDialog.setMax(this.unzipController.getEntryCount());
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    this.progressDialog.setTitle(getString(R.string.FileDialog_Extracting_Title));
    this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DismissClickListener(this));
    this.progressDialog.show();
    new Thread(new LoadRunnable(this), "Unzip").start();
  }
  
  /**
   * Compares the free bytes on external storage with the archive's own size, not with its unpacked
   * size. A missing file has length 0, so the check passes for it.
   */
  final boolean hasEnoughSpace(String fileName)
  {
    long freeBytes = StorageSpaceChecker.getInstance(this.externalStoragePath).getAvailableBytes();
    String path = String.format("%s/%s", this.currentDirectory, fileName);
    return freeBytes >= new File(path).length();
  }
  
  final void updateTitleWithFreeSpace()
  {
    // Integer division truncates: 1,572,863,999 free bytes gives 1,535,999 KB and then 1499 MB.
    long freeMegabytes = StorageSpaceChecker.getInstance(this.externalStoragePath).getAvailableBytes() / 1024L / 1024L;
    setTitle(String.format("%s(SD Card %s  %dMB)", getString(R.string.FileDialog_ActivityTitle), getString(R.string.FileDialog_Remained_Volume), freeMegabytes));
  }
  
  /**
   * Looks for each substring anywhere in the lower-cased name, not only at its end. "Vol1.ZIP"
   * becomes "vol1.zip", which contains "zip".
   */
  static boolean isArchiveFile(String fileName)
  {
    String name = fileName.toLowerCase();
    return (name.contains("zip")) || (name.contains("rar")) || (name.contains("7z"));
  }
  
  /**
   * Replaces any controller left over from an earlier extraction or content listing with one built
   * without arguments.
   */
  private void initUnzipController()
  {
    this.unzipController = new ImageListManager();
  }
  
  void showToastMessage(String message)
  {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }
  
  /**
   * Used for the ".." row and for Back. The paths /mnt, /removable and /, in any case, show the
   * storage roots instead. Any other path gets a ".." row and then its listing. No null check is
   * made on the listing; when it is null, loadFiles adds nothing after "..".
   */
  private void navigateTo(String path)
  {
    ((TextView)findViewById(R.id.FileDialog_CurrentPath)).setText(path);
    this.currentDirectory = path;
    this.currentPath = path;
    File[] arrayOfFile = new File(path).listFiles();
    this.displayedNames.clear();
    String lowerPath = path.toLowerCase();
    if (((!lowerPath.equals("/mnt")) && (!lowerPath.equals("/removable"))) && (!lowerPath.equals("/"))) {
      this.displayedNames.add("..");
      loadFiles(arrayOfFile);
      this.fileAdapter.notifyDataSetChanged();
    } else {
      showRootDirectories();
    }
  }
  
  /**
   * The checked index is found in the value array but applied to the name array, so the two arrays
   * are paired by position. A stored encoding that is not listed checks the first entry.
   */
  private void showEncodingDialog()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setTitle(getString(R.string.FileDialog_SelectTextEncodingOption_Title));
    String[] encodings = getResources().getStringArray(R.array.FileDialog_EncodingOption_Value);
    boolean notFound = true;
    int checkedIndex = 0;
    for (int j = 0; j < encodings.length; j++) {
      if (this.textEncoding.compareTo(encodings[j]) == 0)
      {
        notFound = false;
        checkedIndex = j;
        break;
      }
    }
    if (notFound) {
      checkedIndex = 0;
    }
    this.selectedItemPosition = checkedIndex;
    // The dialog can't be dismissed with Back or a tap outside it; only the OK button closes it,
    // and EncodingClickListener receives the value array.
    localBuilder.setCancelable(false);
    localBuilder.setSingleChoiceItems(getResources().getStringArray(R.array.FileDialog_EncodingOptions_Name), checkedIndex, new SelectionClickListener(this));
    localBuilder.setPositiveButton("OK", new EncodingClickListener(this, encodings));
    localBuilder.show();
  }
  
  /**
   * Called for folder clicks, on start, on resume and after deletions; "/" shows the storage
   * roots. currentPath and currentDirectory take the new path before the listing is checked, so
   * they keep it even when an access error leaves the old entries on screen.
   */
  final void changeDirectory(String path)
  {
    ((TextView)findViewById(R.id.FileDialog_CurrentPath)).setText(path);
    if (path.equals("/"))
    {
      showRootDirectories();
    }
    else
    {
      this.currentDirectory = path;
      this.currentPath = path;
      File[] arrayOfFile = new File(path).listFiles();
      if (arrayOfFile == null)
      {
        showErrorDialog(getString(R.string.FileDialog_AccessError_Title), getString(R.string.FileDialog_AccessError_Message));
      }
      else
      {
        this.displayedNames.clear();
        if (!this.currentPath.equals("/")) {
          this.displayedNames.add("..");
        } else {
          this.currentPath = "/";
          arrayOfFile = new File[] { new File(Environment.getExternalStorageDirectory().getAbsolutePath()), new File("/Removable") };
        }
        loadFiles(arrayOfFile);
      }
    }
  }
  
  /**
   * Shows a progress dialog whose cancel button goes to CancelClickListener, and starts a thread
   * named "FileRead". readSelectedFile takes its reader from fileReadThread, so this method must
   * run first.
   */
  final void loadFileInBackground()
  {
    setRequestedOrientation(getRequestedOrientation());
    this.progressDialog = ProgressDialogFactory.create(this, new CancelClickListener(this));
    this.progressDialog.show();
    this.fileReadThread = new FileReadThread(new RefreshRunnable(this), "FileRead");
    this.fileReadThread.start();
  }
  
  /**
   * Records the file in the recent list before starting the viewer. Passes the display size and
   * the action bar height; "ButtomBarHeight" is the key as spelled. The Cache flag is set whenever
   * no image list is passed, as after the cache shortcut in readSelectedFile.
   */
  final void openImageViewer()
  {
    new RecentFileStore().add(this.selectedFilePath, AppPaths.DATA_DB_PATH);
    int actionBarHeight = getActionBar().getHeight();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    Intent localIntent = new Intent(this, ImageViewActivity.class);
    localIntent.putExtra("filePath", this.selectedFilePath);
    localIntent.putExtra("ImageList", this.imageList);
    localIntent.putExtra("NoSort", this.sortOrder);
    localIntent.putExtra("DisplayWidth", localDisplayMetrics.widthPixels);
    localIntent.putExtra("DisplayHeight", localDisplayMetrics.heightPixels);
    if ((this.imageList == null) || (this.imageList.size() <= 0)) {
      localIntent.putExtra("Cache", true);
    }
    localIntent.putExtra("CharSet", this.textEncoding);
    localIntent.putExtra("SelectedItemPosition", this.selectedItemPosition);
    localIntent.putExtra("ButtomBarHeight", actionBarHeight);
    startActivityForResult(localIntent, this.imageRequestCode);
  }
  
  /**
   * The cache file name is the selected file name plus ".cache" in the app's Cache folder on
   * external storage. For example, "vol1.zip" becomes
   * ".../DrameZaForTablet/Cache/vol1.zip.cache", the same name readSelectedFile checks.
   */
  void deleteSelectedCacheFile()
  {
    String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
    String cacheName = this.selectedFileName + ".cache";
    String cacheFolder = storage + "/DrameZaForTablet/Cache/";
    File localFile = new File(cacheFolder + cacheName);
    if (localFile.exists()) {
      localFile.delete();
    }
  }
  
  void requestCancel()
  {
    this.cancelRequested = true;
  }
  
  /**
   * Needs startUnzip first, which builds unzipController with the archive and target paths and
   * creates the progressDialog the extractor reports into.
   */
  void runUnzip()
  {
    this.unzipController.extract(this.progressDialog);
  }
  
  void showExtractDoneToast()
  {
    showToast(R.string.FileDialog_Toast_ExtractDone);
  }
  
  /**
   * Saves the last path before anything else, so it is kept even if the read fails. The result is
   * used only if the reader wasn't stopped and its path still equals selectedFilePath. A read that
   * was cancelled, or that belongs to an earlier selection, never opens the viewer. Any exception
   * is only logged and closes the progress, and the viewer is not opened.
   */
  void readSelectedFile()
  {
    try
    {
      FileUtils.saveLastPath(this.currentPath, AppPaths.DATA_DB_PATH);
      // The cache is checked only in sort mode 0. In mode 1 the file is always read again.
      if (this.sortOrder == 0)
      {
        // an already cached file is opened without reading it again
        boolean cached = false;
        String fileName = this.selectedFileName;
        if (fileName != null)
        {
          String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
          String cacheName = fileName + ".cache";
          String cacheFolder = storage + "/DrameZaForTablet/Cache/";
          // Only the file name forms the cache name, so "/a/vol1.zip" and "/b/vol1.zip" both map
          // to "vol1.zip.cache".
          cached = new File(cacheFolder + cacheName).exists();
        }
        if (cached)
        {
          // The dialog from loadFileInBackground is closed here because no read follows.
          this.progressDialog.dismiss();
          this.imageList = null;
          openImageViewer();
          return;
        }
      }
      ImageFileReader localImageFileReader = this.fileReadThread.getReader();
      localImageFileReader.read(this.selectedFilePath, this.textEncoding, this.progressDialog, this.progressHandler, this.sortOrder, new ReadListener(this), new CacheListWriter(this));
      if ((!localImageFileReader.isStopped()) && (localImageFileReader.getFilePath().compareTo(this.selectedFilePath) == 0))
      {
        this.imageList = localImageFileReader.getImageList();
        openImageViewer();
      }
    }
    catch (Exception localException)
    {
      this.progressDialog.dismiss();
      Log.e("\uc5d0\ub7ec \ubc1c\uc0dd", "\uc5d0\ub7ec \ub610\ub294 \uc911\uc9c0 \uc694\uccad\uc774 \ubc1c\uc0dd\ud568");
    }
  }
  
  /**
   * Returns currentDirectory, not currentPath; at the storage roots this is the empty string.
   */
  public final String getCurrentPath()
  {
    return this.currentDirectory;
  }
  
  final void showErrorDialog(String title, String message)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setTitle(title);
    localBuilder.setMessage(message);
    localBuilder.setPositiveButton(getString(R.string.String_Confirm), null);
    localBuilder.show();
  }
  
  /**
   * Interrupt only sets the thread's interrupt flag and wakes blocking calls; the read stops only
   * where its code checks for that. progressDialog must already exist, as it does after
   * loadFileInBackground.
   */
  protected final void stopLoading()
  {
    if (this.fileReadThread != null) {
      this.fileReadThread.interrupt();
    }
    this.progressDialog.dismiss();
    showToast(R.string.FileDialog_FileLoadingProcessStop_Message);
  }
  
  /**
   * Clears pendingFilePath, as onStart does when it opens it. The request code and RESULT_OK come
   * from the viewer started in openImageViewer. "exit" passes RESULT_OK up
   * and finishes. "OtherFile" finishes with RESULT_OK and "Reopen", so the main screen opens a fresh
   * chooser.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent paramIntent)
  {
    pendingFilePath = null;
    setIntent(paramIntent);
    if ((requestCode == this.imageRequestCode) && (resultCode == RESULT_OK))
    {
      if (paramIntent.getBooleanExtra("exit", false))
      {
        setResult(RESULT_OK);
        finish();
        return;
      }
      if (paramIntent.getBooleanExtra("OtherFile", false))
      {
        this.selectedItemPosition = paramIntent.getIntExtra("SelectedItemPosition", 0);
        setResult(RESULT_OK, new Intent().putExtra("Reopen", true));
        finish();
        return;
      }
    }
    // A result with another code or status goes to the default handling, and the chooser stays
    // open.
    super.onActivityResult(requestCode, resultCode, paramIntent);
  }
  
  /**
   * Works on the parent of currentPath. A parent of /mnt or /removable, in any case, closes the
   * chooser; a parent of "/" does nothing; any other parent opens with navigateTo. For example,
   * "/storage/emulated/0/Comics" goes back to "/storage/emulated/0". At "/" itself getParent is
   * null and nothing happens.
   */
  public void onBackPressed()
  {
    String parent = new File(this.currentPath).getParent();
    if (parent != null)
    {
      String lowerParent = parent.toLowerCase();
      if ((lowerParent.compareTo("/mnt") == 0) || (lowerParent.equals("/removable")))
      {
        finish();
      }
      else if (!lowerParent.equals("/"))
      {
        navigateTo(parent);
      }
    }
  }
  
  /**
   * When a banner exists, it is destroyed and removed from its layout, and adHandler gets message
   * 100, the same message onStart sends.
   */
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.FileDialog_AdLayout);
    if (this.adView != null)
    {
      this.adView.destroy();
      localRelativeLayout.removeAllViews();
      this.adView = null;
      this.adHandler.sendEmptyMessage(100);
    }
  }
  
  /**
   * Each item is told apart by its title text, compared with the strings that onCreateContextMenu
   * adds, so two menu strings with the same text would run the first matching branch.
   * cancelRequested is cleared for every choice, and the method returns false in every case.
   */
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramMenuItem.getMenuInfo();
    String fileName = (String)this.fileAdapter.getItem(localAdapterContextMenuInfo.position);
    this.cancelRequested = false;
    if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_FileOptionWithoutSorting)))
    {
      // The no-sorting choice sets sortOrder to 1 for this read, which also skips the cache
      // shortcut; onResume later reloads the stored IsSort value.
      this.sortOrder = 1;
      initUnzipController();
      this.selectedFileName = fileName;
      this.selectedFilePath = (this.currentDirectory + '/' + fileName);
      loadFileInBackground();
    }
    else if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_String_FileDelete)))
    {
      // On removable storage with writes restricted, the file goes to FileUtils.deleteFile with no
      // confirmation. Otherwise selectedFilePath is set and a Yes/No dialog asks first.
      if ((StorageAccess.isOnRemovableStorage(this.currentPath)) && (StorageAccess.isWriteRestricted()))
      {
        if (StorageAccess.isWriteRestricted())
        {
          String name = (String)this.fileAdapter.getItem(localAdapterContextMenuInfo.position);
          FileUtils.deleteFile(this, this.currentDirectory + '/' + name);
          // The folder is reloaded so the list reflects the deletion.
          changeDirectory(this.currentPath);
        }
      }
      else
      {
        String name = (String)this.fileAdapter.getItem(localAdapterContextMenuInfo.position);
        this.selectedFilePath = (this.currentDirectory + '/' + name);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(name);
        localBuilder.setMessage(getString(R.string.FileDialog_deleteFile_Title));
        localBuilder.setPositiveButton(getString(R.string.String_Yes), new DeleteClickListener(this));
        localBuilder.setNegativeButton(getString(R.string.String_No), null);
        localBuilder.show();
      }
    }
    else if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_String_ChangeName)))
    {
      if ((StorageAccess.isOnRemovableStorage(this.currentPath)) && (StorageAccess.isWriteRestricted())) {
        StorageWarningDialog.showRenameWarning(this);
      } else {
        showRenameDialog(localAdapterContextMenuInfo.position);
      }
    }
    else if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_String_ExtractFile)))
    {
      if ((StorageAccess.isOnRemovableStorage(this.currentPath)) && (StorageAccess.isWriteRestricted()))
      {
        StorageWarningDialog.showExtractWarning(this);
      }
      else if (isArchiveFile(fileName))
      {
        // The free space in the title is refreshed before the user confirms;
        // FreeSpaceClickListener receives the file name.
        updateTitleWithFreeSpace();
        String name = (String)this.fileAdapter.getItem(localAdapterContextMenuInfo.position);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(name);
        localBuilder.setMessage(getString(R.string.FileDialog_UnZipFileDialog_Title));
        localBuilder.setPositiveButton(getString(R.string.FileDialog_UnZipFileDialog_PositiveButtonText), new FreeSpaceClickListener(this, name));
        localBuilder.setNegativeButton(getString(R.string.FileDialog_UnZipFileDialog_NegativeButtonText), null);
        localBuilder.show();
      }
    }
    else if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_String_ViewFileContent)))
    {
      String name = (String)this.fileAdapter.getItem(localAdapterContextMenuInfo.position);
      File localFile = new File(this.currentPath + '/' + name);
      // Lists the archive's entries with a new controller. An IOException or a null list shows the
      // generic error dialog instead of the content dialog.
      this.unzipController = new ImageListManager();
      this.unzipController.setFile(name, this.textEncoding);
      ArrayList localArrayList;
      try
      {
        localArrayList = this.unzipController.listEntries(localFile);
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        localArrayList = null;
      }
      if (localArrayList == null)
      {
        showErrorDialog("Error", "Some Error ouccured");
      }
      else
      {
        new ZipContentDialog(this, localArrayList).show();
      }
    }
    else if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_Menu_FileInfo_Text)))
    {
      FileInformationDialog localFileInfoDialog = new FileInformationDialog(this);
      localFileInfoDialog.showFileInfo((String)this.fileAdapter.getItem(localAdapterContextMenuInfo.position), this.currentDirectory);
      localFileInfoDialog.show();
    }
    return false;
  }
  
  /**
   * Prefills the current name and stores the full old path and the edit field in fields, because
   * RenameClickListener is built only from this activity.
   */
  private void showRenameDialog(int position)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    EditText localEditText = new EditText(this);
    String name = (String)this.fileAdapter.getItem(position);
    this.renameTargetPath = (this.currentDirectory + '/' + name);
    localEditText.setText(name);
    this.renameEditText = localEditText;
    localBuilder.setView(localEditText);
    localBuilder.setTitle(getString(R.string.FileDialog_ShowInputDialog_Title));
    localBuilder.setPositiveButton(getString(R.string.String_Confirm), new RenameClickListener(this));
    localBuilder.setNegativeButton(getString(R.string.String_Cancel), null);
    localBuilder.show();
  }
  
  /**
   * Reads the IsSort and TextEncoding options through two separate database openings, then builds
   * the extension list, the adapter and the list view. All of it sits in one try with an empty
   * catch, so a failure stops setup at that step without any message.
   */
  protected void onCreate(Bundle paramBundle)
  {
    Cursor localCursor2 = null;
    super.onCreate(paramBundle);
    try
    {
      setContentView(R.layout.layout_filedialog);
      SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
      Cursor localCursor1 = null;
      try
      {
        localCursor1 = OptionsDao.selectByOption(localSQLiteDatabase, OptionsTable.NAMES[0], "OptionValue", "OptionName", "IsSort");
        // moveToNext runs before the read, so the first pass lands on row 0 and only that row's
        // value is kept; later rows are stepped over until the cursor passes the end. A value that
        // fails to parse leaves sortOrder at 0.
        while (!localCursor1.isAfterLast())
        {
          localCursor1.moveToNext();
          if (localCursor1.getPosition() == 0) {
            this.sortOrder = Integer.parseInt(localCursor1.getString(0));
          }
        }
      }
      catch (Exception localException3) {}
      finally
      {
        if (localCursor1 != null) {
          localCursor1.close();
        }
        localSQLiteDatabase.close();
      }
      SQLiteDatabase localSQLiteDatabase2 = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
      try
      {
        localCursor2 = OptionsDao.selectByOption(localSQLiteDatabase2, OptionsTable.NAMES[0], "OptionValue", "OptionName", "TextEncoding");
        while (!localCursor2.isAfterLast())
        {
          localCursor2.moveToNext();
          if (localCursor2.getPosition() == 0) {
            this.textEncoding = localCursor2.getString(0);
          }
        }
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
      }
      finally
      {
        if (localCursor2 != null) {
          localCursor2.close();
        }
        localSQLiteDatabase2.close();
      }
      if (this.textEncoding.equals("")) {
        showEncodingDialog();
      }
      this.selectedItemPosition = 0;
      // The entries are lower-case because loadFiles lower-cases each file's extension before
      // comparing.
      this.supportedExtensions = new ArrayList();
      this.supportedExtensions.add("zip");
      this.supportedExtensions.add("rar");
      this.supportedExtensions.add("7z");
      this.supportedExtensions.add("jpg");
      this.supportedExtensions.add("bmp");
      this.supportedExtensions.add("gif");
      this.supportedExtensions.add("png");
      this.displayedNames = new ArrayList();
      this.fileAdapter = new FileListAdapter(this, this.displayedNames, this);
      getListView().setOnScrollListener(this);
      setListAdapter(this.fileAdapter);
      this.externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
      this.currentPath = this.externalStoragePath;
      // After a configuration change, the map from onRetainNonConfigurationInstance brings back
      // the clicked row under "SelectItem".
      HashMap localHashMap = (HashMap)getLastNonConfigurationInstance();
      if (localHashMap != null)
      {
        this.selectedPosition = (Integer)localHashMap.get("SelectItem");
        this.fileAdapter.notifyDataSetChanged();
        this.fileAdapter.notifyDataSetInvalidated();
      }
      this.fileAdapter.notifyDataSetChanged();
      ((TextView)findViewById(R.id.FileDialog_CurrentPath)).setSelected(true);
      registerForContextMenu(getListView());
      updateTitleWithFreeSpace();
      this.loadingMore = false;
      this.mainHelper = MainScreenHelper.getInstance(this);
      // Showing a dialog does not block, so finishSetup runs at once, before the user picks an
      // encoding.
      if (MainScreenHelper.needsSetup())
      {
        showEncodingDialog();
        this.mainHelper.finishSetup();
      }
    }
    catch (Exception localException1) {}
  }
  
  /**
   * Any name containing "..", not only the ".." row, gets neither delete nor rename. Archive names
   * also get extract, content and info, and the no-sorting item when ".." is absent. The ".." row
   * passes no check and ends up with an empty menu.
   */
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramContextMenuInfo;
    String name = (String)this.fileAdapter.getItem(localAdapterContextMenuInfo.position);
    if (!name.contains(".."))
    {
      if (isArchiveFile(name)) {
        paramContextMenu.add(getString(R.string.FileDialog_FileOptionWithoutSorting));
      }
      paramContextMenu.add(getString(R.string.FileDialog_String_FileDelete));
      paramContextMenu.add(getString(R.string.FileDialog_String_ChangeName));
    }
    if (isArchiveFile(name))
    {
      paramContextMenu.add(getString(R.string.FileDialog_String_ExtractFile));
      paramContextMenu.add(getString(R.string.FileDialog_String_ViewFileContent));
      paramContextMenu.add(getString(R.string.FileDialog_Menu_FileInfo_Text));
    }
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
  }
  
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    new MenuInflater(this).inflate(R.menu.filedialogmenu, paramMenu);
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  protected void onDestroy()
  {
    // Saves the folder last shown; onStart reads it back with FileUtils.loadLastPath from the same
    // database.
    FileUtils.saveLastPath(this.currentPath, AppPaths.DATA_DB_PATH);
    super.onDestroy();
  }
  
  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    this.selectedPosition = position;
    String name = (String)this.fileAdapter.getItem(position);
    // At the storage roots currentDirectory is "", so the path begins with two slashes, which
    // java.io.File collapses.
    File file = new File(this.currentDirectory + '/' + name);
    if (name.compareTo("..") == 0) {
      navigateTo(new File(this.currentDirectory).getParent());
    } else if (file.isDirectory()) {
      changeDirectory(file.getAbsolutePath());
    } else {
      initUnzipController();
      this.selectedFileName = name;
      this.selectedFilePath = (this.currentDirectory + '/' + name);
      this.cancelRequested = false;
      if (isArchiveFile(this.selectedFilePath))
      {
        // very large archives get a warning first
        if (file.length() <= 2104552721L)
        {
          loadFileInBackground();
        }
        else
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle(getString(R.string.FileDialog_FileIsTooLargeTitle));
          builder.setMessage(getString(R.string.FileDialog_FileIsTooLargeMessage));
          builder.setPositiveButton(getString(R.string.String_Confirm), null);
          builder.setNegativeButton(getString(R.string.FileDialog_Ignore), new ActionClickListener(this));
          builder.show();
        }
      }
      else
      {
        FileUtils.saveLastPath(this.currentPath, AppPaths.DATA_DB_PATH);
        if (new File(this.selectedFilePath).length() <= 0L)
        {
          showErrorDialog("Error", "File Size is 0");
        }
        else
        {
          FileUtils.saveLastPath(this.currentPath, AppPaths.DATA_DB_PATH);
          Intent localIntent = new Intent(Intent.ACTION_VIEW);
          Uri localUri = Uri.parse("file://" + new File(this.selectedFilePath).getAbsolutePath());
          localIntent.setDataAndType(localUri, "image/*");
          startActivity(localIntent);
        }
      }
    }
  }
  
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // Cancel finishes with RESULT_OK and the key "Exit" with a capital E, while the viewer's
    // result uses "exit". Every item still goes on to the superclass.
    if (paramMenuItem.getItemId() == R.id.FileDialog_Cancel)
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("Exit", true);
      setResult(RESULT_OK, localIntent);
      finish();
    }
    else if (paramMenuItem.getItemId() == R.id.FileDialog_DeleteCache)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.FileDialog_DeleteCache_Dialog_Title));
      builder.setPositiveButton(getString(R.string.String_Yes), new ConfirmClickListener(this));
      builder.setNegativeButton(getString(R.string.String_No), null);
      builder.show();
    }
    else if (paramMenuItem.getItemId() == R.id.FileDialog_SelectTextEncoding)
    {
      showEncodingDialog();
    }
    else if (paramMenuItem.getItemId() == R.id.FileDialog_ChangeMemory)
    {
      showRootDirectories();
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }
  
  /**
   * Reloads the current folder, so files added in the meantime appear. It then reloads IsSort,
   * which replaces a sortOrder of 1 set by the no-sorting item with the stored value.
   */
  protected void onResume()
  {
    Cursor localCursor1 = null;
    changeDirectory(this.currentPath);
    SQLiteDatabase localSQLiteDatabase2 = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    try
    {
      if (localSQLiteDatabase2 != null)
      {
        localCursor1 = OptionsDao.select(localSQLiteDatabase2, OptionsTable.NAMES[0], "OptionValue", "where OptionName in ('IsSort')");
        while (!localCursor1.isAfterLast())
        {
          localCursor1.moveToNext();
          if (localCursor1.getPosition() == 0)
          {
            this.sortOrder = Integer.parseInt(localCursor1.getString(0));
          }
        }
      }
    }
    catch (Exception localException) {}
    finally
    {
      if (localCursor1 != null) {
        localCursor1.close();
      }
      localSQLiteDatabase2.close();
    }
    super.onResume();
  }
  
  /**
   * onCreate reads this row back under the same "SelectItem" key.
   */
  public Object onRetainNonConfigurationInstance()
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("SelectItem", this.selectedPosition);
    return localHashMap;
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // load the next page of files once the end of the list is reached
    int i = totalItemCount - visibleItemCount;
    // Fires once the last row is visible: with 50 rows and 10 visible, firstVisibleItem must reach
    // 40. An empty list never loads. pageLoader must already exist, which needs a loadFiles call
    // with a non-null array.
    if ((firstVisibleItem >= i) && (totalItemCount != 0) && (!this.loadingMore))
    {
      this.loadingMore = true;
      this.pageLoader.loadMore();
      this.loadingMore = false;
    }
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
  
  /**
   * Lists external storage first, then moves to the saved last path or to storageRoot and scrolls
   * to the remembered row. If setPendingFilePath left a path, it is read at once through
   * loadFileInBackground.
   */
  protected void onStart()
  {
    super.onStart();
    this.adHandler.sendEmptyMessage(100);
    File[] arrayOfFile = Environment.getExternalStorageDirectory().listFiles();
    this.currentDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    loadFiles(arrayOfFile);
    String lastPath = FileUtils.loadLastPath(this.externalStoragePath, this.currentPath, AppPaths.DATA_DB_PATH);
    if (lastPath != null) {
      changeDirectory(lastPath);
    } else {
      changeDirectory(this.storageRoot);
    }
    setSelection(this.selectedPosition);
    String pendingPath = pendingFilePath;
    if (pendingPath != null)
    {
      this.selectedFilePath = pendingPath;
      pendingFilePath = null;
      // selectedFileName is needed as well as the path, because readSelectedFile builds the cache
      // name from it.
      this.selectedFileName = new ArchiveFileReader(pendingPath).getName();
      loadFileInBackground();
    }
    ActivityTracker.trackActivity(this);
  }
  
  protected void onStop()
  {
    // Closes a progress dialog that is still showing. Any running read or extraction thread is not
    // stopped here.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
    super.onStop();
    com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
  }
}
