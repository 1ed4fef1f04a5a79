package com.DrameZa.Activitys.FileSelect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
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
import com.DrameZa.util.file.FileLoadException;
import com.DrameZa.util.file.FileReadThread;
import com.DrameZa.util.file.FileUtils;
import com.DrameZa.util.file.ImageFileReader;
import com.DrameZa.util.file.StorageHelper;
import com.DrameZa.util.file.StorageWarningDialog;
import com.DrameZa.util.paging.PageLoader;
import com.DrameZaForTablet.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * List activity that browses storage. Directories are listed first, then files whose extension is
 * in supportedExtensions. Only the first 20 files go in at once; PageLoader adds the rest while
 * scrolling. Archives are read on a background thread and opened in ImageViewActivity with request
 * code 1.
 */
public class FileDialog
  extends ListActivity
  implements AbsListView.OnScrollListener
{
  Activity activity = this;
  ArrayList imageList = null;
  MainScreenHelper mainHelper;
  int selectedItemPosition;
  String textEncoding = "UTF-8";
  int lastPosition = 0;
  private boolean loadingMore;
  private PageLoader pageLoader;
  private Handler navigationHandler = new AdHandler(this);
  private String externalStoragePath;
  private int selectedPosition;
  String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
  String removableRoot = "/Removable/MicroSD";
  int sortOrder = 0;
  FileSorter fileSorter;
  protected final int imageRequestCode = 1;
  private ArrayList supportedExtensions;
  private ArrayList displayedNames;
  private static String pendingFilePath;
  private ArrayList matchedFileNames = new ArrayList();
  private ArrayList directoryNames = new ArrayList();
  AdView adView;
  private FileListAdapter fileAdapter;
  String currentPath;
  String selectedFilePath;
  String selectedFileName;
  FileReadThread fileReadThread;
  Handler progressHandler = new ErrorHandler(this);
  File[] currentFiles;
  String currentDirectory;
  ImageListManager unzipController;
  EditText renameEditText;
  String renameTargetPath;
  /**
   * Reset on each new selection and set by requestCancel.
   */
  boolean cancelRequested = false;
  ProgressDialog progressDialog;
  
  /**
   * Static, so it can be set before this activity starts. onStart opens it once and clears it.
   */
  public static void setPendingFilePath(String filePath)
  {
    pendingFilePath = filePath;
  }
  
  /**
   * Appends to displayedNames without clearing it. Callers must clear it first, and may add ".."
   * before calling. A null array, as from an unreadable directory, leaves the list and pageLoader
   * unchanged. The extension match is exact but lowercases the file's side, so "Vol1.ZIP" matches
   * "zip". Directories are listed whatever their extension.
   */
  private void loadFiles(File[] paramArrayOfFile)
  {
    this.currentFiles = paramArrayOfFile;
    updateTitleWithFreeSpace();
    this.matchedFileNames.clear();
    this.directoryNames.clear();
    if (this.currentFiles != null)
    {
      for (int i = 0; i < this.currentFiles.length; i++)
      {
        File localFile = this.currentFiles[i];
        ArchiveFileReader localArchiveFileReader = new ArchiveFileReader(localFile);
        boolean bool = false;
        if (this.supportedExtensions != null)
        {
          String str = localArchiveFileReader.getExtension().toLowerCase();
          Iterator iterator = this.supportedExtensions.iterator();
          while (iterator.hasNext()) {
            if (str.compareTo((String)iterator.next()) == 0)
            {
              bool = true;
              break;
            }
          }
        }
        if (localFile.isDirectory()) {
          this.directoryNames.add(localFile.getName());
        } else if (bool) {
          this.matchedFileNames.add(localFile.getName());
        }
      }
      new NameSorter();
      NameSorter.sort(this.directoryNames);
      NameSorter.sort(this.matchedFileNames);
      this.displayedNames.addAll(this.directoryNames);
      // only the first 20 files are listed; the rest come in while scrolling
      if (this.matchedFileNames.size() > 20)
      {
        List localList = this.matchedFileNames.subList(0, 20);
        this.displayedNames.addAll(localList);
      }
      else
      {
        this.displayedNames.addAll(this.matchedFileNames);
      }
      this.fileAdapter.notifyDataSetChanged();
      // PageLoader gets the full sorted file list. Its first 20 entries are already displayed from
      // the step above.
      this.pageLoader = new PageLoader(this.fileAdapter, this.matchedFileNames);
    }
  }
  
  /**
   * Prefers /storage when it exists and falls back to /mnt. Entries are shown as absolute paths.
   * currentDirectory is set to "" so that onListItemClick's join gives "" + '/' + "/storage/x" =
   * "//storage/x", which java.io.File reduces to "/storage/x".
   */
  private void showRootDirectories()
  {
    new StorageHelper();
    this.displayedNames.clear();
    this.matchedFileNames.clear();
    this.currentDirectory = "";
    this.currentPath = "/";
    String str = this.currentPath;
    ((TextView)findViewById(R.id.FileDialog_CurrentPath)).setText(str);
    File localFile1 = new File("/mnt");
    File localFile2 = new File("/storage");
    File[] arrayOfFile;
    if (localFile2.exists()) {
      arrayOfFile = localFile2.listFiles();
    } else {
      arrayOfFile = localFile1.listFiles();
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
   * The field changes even if the database write fails. The error is only printed, and the
   * database is always closed.
   */
  void saveTextEncoding(String encoding)
  {
    this.textEncoding = encoding;
    SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, 0);
    try
    {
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
  
  private void showToast(int paramInt)
  {
    Toast.makeText(this, getString(paramInt), 0).show();
  }
  
  void deleteCacheFolder()
  {
    new CacheManager().clearCache(this, "/DrameZaForTablet/Cache/");
  }
  
  /**
   * Extracts into a folder inside currentPath named by ArchiveFileReader.getBaseName(). The dialog
   * maximum is the archive's entry count. Style 1 is the horizontal bar, and button -2 is the
   * negative button. Extraction runs on a separate thread named "Unzip", so the dialog stays
   * responsive.
   */
  void startUnzip(String fileName)
  {
    this.selectedFileName = fileName;
    String str1 = new ArchiveFileReader(this.selectedFileName).getBaseName();
    String str2 = this.currentPath + "/" + str1 + "/";
    String str3 = this.currentPath + "/" + this.selectedFileName;
    this.unzipController = new ImageListManager(str3, str2, fileName, this.textEncoding);
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setMessage(getString(R.string.FileDialog_startUnzipThread_Title));
    int i = this.unzipController.getEntryCount();
    this.progressDialog.setMax(i);
    this.progressDialog.setProgressStyle(1);
    this.progressDialog.setTitle(getString(R.string.FileDialog_Extracting_Title));
    this.progressDialog.setButton(-2, "Cancel", new DismissClickListener(this));
    this.progressDialog.show();
    new Thread(new LoadRunnable(this), "Unzip").start();
  }
  
  /**
   * Compares free bytes on external storage with the file's length. File.length() is 0 for a path
   * that doesn't exist, so such a path always passes.
   */
  final boolean hasEnoughSpace(String paramString)
  {
    long l1 = StorageSpaceChecker.getInstance(this.externalStoragePath).getAvailableBytes();
    String str = String.format("%s/%s", new Object[] { this.currentDirectory, paramString });
    long l2 = new File(str).length();
    return l1 >= l2;
  }
  
  /**
   * Integer division truncates to whole megabytes. For example, 1,572,864,000 bytes / 1024 / 1024
   * = 1500 MB.
   */
  final void updateTitleWithFreeSpace()
  {
    long l = StorageSpaceChecker.getInstance(this.externalStoragePath).getAvailableBytes() / 1024L / 1024L;
    setTitle(String.format("%s(SD Card %s  %dMB)", new Object[] { getString(R.string.FileDialog_ActivityTitle), getString(R.string.FileDialog_Remained_Volume), Long.valueOf(l) }));
  }
  
  /**
   * Matches the text anywhere in the lowercased name, not only at the end. Both "a.ZIP" and
   * "zip_notes.txt" count.
   */
  static boolean isArchiveFile(String paramString)
  {
    String str = paramString.toLowerCase();
    return (str.contains("zip")) || (str.contains("rar")) || (str.contains("7z"));
  }
  
  private void initUnzipController()
  {
    this.unzipController = new ImageListManager();
  }
  
  void showToastMessage(String message)
  {
    Toast.makeText(this, message, 0).show();
  }
  
  /**
   * "/mnt", "/removable" and "/" (any case) show the storage roots instead of a listing. Every
   * other path gets ".." as its first row.
   */
  private void navigateTo(String paramString)
  {
    ((TextView)findViewById(R.id.FileDialog_CurrentPath)).setText(paramString);
    this.currentDirectory = paramString;
    this.currentPath = paramString;
    File[] arrayOfFile = new File(paramString).listFiles();
    this.displayedNames.clear();
    String str = paramString.toLowerCase();
    if (((!str.equals("/mnt")) && (!str.equals("/removable"))) && (!str.equals("/"))) {
      this.displayedNames.add("..");
      loadFiles(arrayOfFile);
      this.fileAdapter.notifyDataSetChanged();
    } else {
      showRootDirectories();
    }
  }
  
  /**
   * The value and name arrays are parallel by index. The stored encoding preselects its index. An
   * encoding not in the value array, including "", falls back to index 0. The dialog cannot be
   * cancelled, so a choice must be confirmed with OK.
   */
  private void showEncodingDialog()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setTitle(getString(R.string.FileDialog_SelectTextEncodingOption_Title));
    String[] arrayOfString1 = getResources().getStringArray(R.array.FileDialog_EncodingOption_Value);
    boolean bool = true;
    int i = 0;
    for (int j = 0; j < arrayOfString1.length; j++) {
      if (this.textEncoding.compareTo(arrayOfString1[j]) == 0)
      {
        bool = false;
        i = j;
        break;
      }
    }
    if (bool) {
      i = 0;
    }
    this.selectedItemPosition = i;
    localBuilder.setCancelable(false);
    localBuilder.setSingleChoiceItems(getResources().getStringArray(R.array.FileDialog_EncodingOptions_Name), i, new SelectionClickListener(this));
    localBuilder.setPositiveButton("OK", new EncodingClickListener(this, arrayOfString1));
    localBuilder.show();
  }
  
  /**
   * When listFiles() returns null, an error is shown. currentPath and currentDirectory still hold
   * the new path while the old rows stay on screen.
   */
  final void changeDirectory(String paramString)
  {
    ((TextView)findViewById(R.id.FileDialog_CurrentPath)).setText(paramString);
    if (paramString.equals("/"))
    {
      showRootDirectories();
    }
    else
    {
      this.currentDirectory = paramString;
      this.currentPath = paramString;
      File[] arrayOfFile = new File(paramString).listFiles();
      if (arrayOfFile == null)
      {
        String str1 = getString(R.string.FileDialog_AccessError_Title);
        String str2 = getString(R.string.FileDialog_AccessError_Message);
        showErrorDialog(str1, str2);
      }
      else
      {
        this.displayedNames.clear();
        int i = this.currentPath.equals("/") ? 0 : 1;
        if (i != 0) {
          this.displayedNames.add("..");
        } else {
          this.currentPath = "/";
          File localFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
          File localFile2 = new File("/Removable");
          File[] arrayOfFile2 = { localFile1, localFile2 };
          arrayOfFile = arrayOfFile2;
        }
        loadFiles(arrayOfFile);
      }
    }
  }
  
  final void loadFileInBackground()
  {
    boolean bool = hasEnoughSpace(this.selectedFilePath);
    Thread localThread = Thread.currentThread();
    if (this.fileReadThread == null) {}
    try
    {
      if (false) {
        throw (FileLoadException)null;
      }
      setRequestedOrientation(getRequestedOrientation());
      this.progressDialog = ProgressDialogFactory.create(this, new CancelClickListener(this));
      this.progressDialog.show();
    }
    catch (FileLoadException localFileLoadException)
    {
      localFileLoadException.printStackTrace();
    }
    RefreshRunnable localFileReadRunnable = new RefreshRunnable(this);
    this.fileReadThread = new FileReadThread(localFileReadRunnable, "FileRead");
    this.fileReadThread.start();
  }
  
  /**
   * Records the file in the recent list before starting the viewer. Passes the display size and
   * the action bar height; "ButtomBarHeight" is the key as spelled. The Cache flag is set whenever
   * no image list is passed, as after the cache shortcut in readSelectedFile. Request code 1 must
   * match the check in onActivityResult.
   */
  final void openImageViewer()
  {
    Thread localThread = Thread.currentThread();
    if (this.fileReadThread == null) {}
    RecentFileStore localRecentFileWriter = new RecentFileStore();
    localRecentFileWriter.add(this.selectedFilePath, AppPaths.DATA_DB_PATH);
    int i = getActionBar().getHeight();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    int j = localDisplayMetrics.widthPixels;
    int k = localDisplayMetrics.heightPixels;
    Intent localIntent = new Intent(this, ImageViewActivity.class);
    localIntent.putExtra("filePath", this.selectedFilePath);
    localIntent.putExtra("ImageList", this.imageList);
    localIntent.putExtra("NoSort", this.sortOrder);
    localIntent.putExtra("DisplayWidth", j);
    localIntent.putExtra("DisplayHeight", k);
    if ((this.imageList == null) || (this.imageList.size() <= 0)) {
      localIntent.putExtra("Cache", true);
    }
    localIntent.putExtra("CharSet", this.textEncoding);
    localIntent.putExtra("SelectedItemPosition", this.selectedItemPosition);
    localIntent.putExtra("ButtomBarHeight", i);
    startActivityForResult(localIntent, 1);
  }
  
  /**
   * The cache file name is the selected file name plus ".cache" in the app's Cache folder on
   * external storage. For example, "vol1.zip" becomes
   * ".../DrameZaForTablet/Cache/vol1.zip.cache", the same name readSelectedFile checks.
   */
  void deleteSelectedCacheFile()
  {
    String str1 = this.selectedFileName;
    String str2 = Environment.getExternalStorageDirectory().getAbsolutePath();
    String str3 = str1 + ".cache";
    String str4 = str2 + "/DrameZaForTablet/Cache/";
    File localFile = new File(str4 + str3);
    if (localFile.exists()) {
      localFile.delete();
    }
  }
  
  void requestCancel()
  {
    this.cancelRequested = true;
  }
  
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
      new FileUtils();
      FileUtils.saveLastPath(this.currentPath, AppPaths.DATA_DB_PATH);
      if (this.sortOrder == 0)
      {
        // an already cached file is opened without reading it again
        boolean bool = false;
        String str1 = this.selectedFileName;
        if (str1 != null)
        {
          String str2 = Environment.getExternalStorageDirectory().getAbsolutePath();
          String str3 = str1 + ".cache";
          String str4 = str2 + "/DrameZaForTablet/Cache/";
          bool = new File(str4 + str3).exists();
        }
        if (bool)
        {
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
  
  public final String getCurrentPath()
  {
    return this.currentDirectory;
  }
  
  final void showErrorDialog(String paramString1, String paramString2)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setTitle(paramString1);
    localBuilder.setMessage(paramString2);
    localBuilder.setPositiveButton(getString(R.string.String_Confirm), null);
    localBuilder.show();
  }
  
  /**
   * progressDialog must already exist. This is called only after a load has shown one.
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
   * Clears pendingFilePath, as onStart does when it opens it. Request code 1
   * and RESULT_OK (-1) come from the viewer started in openImageViewer. "exit" passes RESULT_OK up
   * and finishes. "OtherFile" finishes with RESULT_OK and "Reopen", so the main screen opens a fresh
   * chooser.
   */
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    pendingFilePath = null;
    setIntent(paramIntent);
    if ((paramInt1 == 1) && (paramInt2 == -1))
    {
      if (paramIntent.getBooleanExtra("exit", false))
      {
        setResult(-1);
        finish();
        return;
      }
      if (paramIntent.getBooleanExtra("OtherFile", false))
      {
        this.selectedItemPosition = paramIntent.getIntExtra("SelectedItemPosition", 0);
        setResult(-1, new Intent().putExtra("Reopen", true));
        finish();
        return;
      }
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }
  
  /**
   * A parent of "/mnt" or "/removable" finishes the activity. A parent of "/", or no parent at
   * all, leaves the screen unchanged.
   */
  public void onBackPressed()
  {
    String str1 = this.currentPath;
    File localFile = new File(str1);
    String str2 = localFile.getParent();
    if (str2 != null)
    {
      String str3 = str2.toLowerCase();
      if ((str3.compareTo("/mnt") == 0) || (str3.equals("/removable")))
      {
        finish();
      }
      else if (!str3.equals("/"))
      {
        String str4 = localFile.getParent();
        navigateTo(str4);
      }
    }
  }
  
  /**
   * The ad view is removed and rebuilt by sending message 100, the same message onStart sends.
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
      this.navigationHandler.sendEmptyMessage(100);
    }
  }
  
  /**
   * Dispatches on the item title, so each title must equal the string added in
   * onCreateContextMenu. cancelRequested is reset for every action. Always returns false.
   */
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramMenuItem.getMenuInfo();
    String str1 = (String)this.fileAdapter.getItem(localAdapterContextMenuInfo.position);
    this.cancelRequested = false;
    if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_FileOptionWithoutSorting)))
    {
      // Sort order 1 opens the archive without sorting. It also disables the cache shortcut in
      // readSelectedFile, which applies only to order 0.
      this.sortOrder = 1;
      initUnzipController();
      this.selectedFileName = str1;
      String str2 = this.currentDirectory;
      this.selectedFilePath = (str2 + '/' + str1);
      loadFileInBackground();
    }
    else if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_String_FileDelete)))
    {
      if ((StorageAccess.isOnRemovableStorage(this.currentPath)) && (StorageAccess.isWriteRestricted()))
      {
        if (StorageAccess.isWriteRestricted())
        {
          int m = localAdapterContextMenuInfo.position;
          String str9 = (String)this.fileAdapter.getItem(m);
          String str10 = this.currentDirectory + '/' + str9;
          new FileUtils();
          FileUtils.deleteFile(this, str10);
          changeDirectory(this.currentPath);
        }
      }
      else
      {
        int m = localAdapterContextMenuInfo.position;
        String str9 = (String)this.fileAdapter.getItem(m);
        this.selectedFilePath = (this.currentDirectory + '/' + str9);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        DeleteClickListener localDeleteClickListener = new DeleteClickListener(this);
        localBuilder.setTitle(str9);
        localBuilder.setMessage(getString(R.string.FileDialog_deleteFile_Title));
        localBuilder.setPositiveButton(getString(R.string.String_Yes), localDeleteClickListener);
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
      else if (isArchiveFile(str1))
      {
        updateTitleWithFreeSpace();
        int i = localAdapterContextMenuInfo.position;
        String str3 = (String)this.fileAdapter.getItem(i);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(str3);
        localBuilder.setMessage(getString(R.string.FileDialog_UnZipFileDialog_Title));
        localBuilder.setPositiveButton(getString(R.string.FileDialog_UnZipFileDialog_PositiveButtonText), new FreeSpaceClickListener(this, str3));
        localBuilder.setNegativeButton(getString(R.string.FileDialog_UnZipFileDialog_NegativeButtonText), null);
        localBuilder.show();
      }
    }
    else if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_String_ViewFileContent)))
    {
      int j = localAdapterContextMenuInfo.position;
      String str4 = (String)this.fileAdapter.getItem(j);
      String str5 = this.currentPath + '/' + str4;
      File localFile = new File(str5);
      this.unzipController = new ImageListManager();
      this.unzipController.setFile(str4, this.textEncoding);
      ArrayList localArrayList;
      try
      {
        if (false) {
          throw (IOException)null;
        }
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
        ZipContentDialog localFileListDialog = new ZipContentDialog(this, localArrayList);
        localFileListDialog.show();
      }
    }
    else if (paramMenuItem.getTitle().equals(getString(R.string.FileDialog_Menu_FileInfo_Text)))
    {
      int k = localAdapterContextMenuInfo.position;
      FileInformationDialog localFileInfoDialog = new FileInformationDialog(this);
      String str8 = this.currentDirectory;
      localFileInfoDialog.showFileInfo((String)this.fileAdapter.getItem(k), str8);
      localFileInfoDialog.show();
    }
    return false;
  }
  
  /**
   * The target path and the EditText are kept in fields for RenameClickListener to read.
   */
  private void showRenameDialog(int paramInt)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    EditText localEditText = new EditText(this);
    String str1 = (String)this.fileAdapter.getItem(paramInt);
    String str2 = this.currentDirectory;
    this.renameTargetPath = (str2 + '/' + str1);
    localEditText.setText(str1);
    this.renameEditText = localEditText;
    localBuilder.setView(localEditText);
    localBuilder.setTitle(getString(R.string.FileDialog_ShowInputDialog_Title));
    RenameClickListener localRenameClickListener = new RenameClickListener(this);
    localBuilder.setPositiveButton(getString(R.string.String_Confirm), localRenameClickListener);
    localBuilder.setNegativeButton(getString(R.string.String_Cancel), null);
    localBuilder.show();
  }
  
  /**
   * Each cursor loop moves first and then reads only the row at position 0, so only the first
   * stored value is used. An empty stored encoding brings up the encoding dialog. Any failure
   * while setting up is swallowed.
   */
  protected void onCreate(Bundle paramBundle)
  {
    Cursor localCursor2 = null;
    super.onCreate(paramBundle);
    try
    {
      setContentView(R.layout.layout_filedialog);
      SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, 0);
      Cursor localCursor1 = null;
      try
      {
        localCursor1 = OptionsDao.selectByOption(localSQLiteDatabase, OptionsTable.NAMES[0], "OptionValue", "OptionName", "IsSort");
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
      SQLiteDatabase localSQLiteDatabase2 = SQLiteDatabase.openDatabase(AppPaths.DATA_DB_PATH, null, 0);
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
      HashMap localHashMap = (HashMap)getLastNonConfigurationInstance();
      // Restores the position kept by onRetainNonConfigurationInstance across a configuration
      // change.
      if (localHashMap != null)
      {
        Integer localInteger = (Integer)localHashMap.get("SelectItem");
        this.selectedPosition = localInteger.intValue();
        this.fileAdapter.notifyDataSetChanged();
        this.fileAdapter.notifyDataSetInvalidated();
      }
      this.fileAdapter.notifyDataSetChanged();
      ((TextView)findViewById(R.id.FileDialog_CurrentPath)).setSelected(true);
      registerForContextMenu(getListView());
      updateTitleWithFreeSpace();
      this.loadingMore = false;
      this.mainHelper = MainScreenHelper.getInstance(this);
      if (MainScreenHelper.needsSetup())
      {
        showEncodingDialog();
        this.mainHelper.finishSetup();
      }
    }
    catch (Exception localException1) {}
  }
  
  /**
   * The ".." entry gets no delete or rename items. Only names that pass isArchiveFile get the
   * extract, content and info items. These titles are the keys onContextItemSelected compares
   * against.
   */
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramContextMenuInfo;
    String str = (String)this.fileAdapter.getItem(localAdapterContextMenuInfo.position);
    if (!str.contains(".."))
    {
      if (isArchiveFile(str)) {
        paramContextMenu.add(getString(R.string.FileDialog_FileOptionWithoutSorting));
      }
      paramContextMenu.add(getString(R.string.FileDialog_String_FileDelete));
      paramContextMenu.add(getString(R.string.FileDialog_String_ChangeName));
    }
    if (isArchiveFile(str))
    {
      paramContextMenu.add(getString(R.string.FileDialog_String_ExtractFile));
      paramContextMenu.add(getString(R.string.FileDialog_String_ViewFileContent));
      paramContextMenu.add(getString(R.string.FileDialog_Menu_FileInfo_Text));
    }
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
  }
  
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    MenuInflater localMenuInflater = new MenuInflater(this);
    int i = R.menu.filedialogmenu;
    localMenuInflater.inflate(i, paramMenu);
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  protected void onDestroy()
  {
    new FileUtils();
    String str = this.currentPath;
    FileUtils.saveLastPath(str, AppPaths.DATA_DB_PATH);
    super.onDestroy();
  }
  
  protected void onListItemClick(ListView paramListView, View paramView, int paramInt, long paramLong)
  {
    this.selectedPosition = paramInt;
    String str1 = (String)this.fileAdapter.getItem(paramInt);
    String str2 = this.currentDirectory;
    String str3 = str2 + '/' + str1;
    File localFile1 = new File(str3);
    if (str1.compareTo("..") == 0) {
      navigateTo(new File(this.currentDirectory).getParent());
    } else if (localFile1.isDirectory()) {
      changeDirectory(localFile1.getAbsolutePath());
    } else {
      initUnzipController();
      this.selectedFileName = str1;
      String str4 = this.currentDirectory;
      this.selectedFilePath = (str4 + '/' + str1);
      this.cancelRequested = false;
      if (isArchiveFile(this.selectedFilePath))
      {
        // very large archives get a warning first
        if (localFile1.length() <= 2104552721L)
        {
          loadFileInBackground();
        }
        else
        {
          AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(this);
          String str6 = getString(R.string.FileDialog_FileIsTooLargeTitle);
          localBuilder2.setTitle(str6);
          String str7 = getString(R.string.FileDialog_FileIsTooLargeMessage);
          localBuilder2.setMessage(str7);
          localBuilder2.setPositiveButton(getString(R.string.String_Confirm), null);
          String str8 = getString(R.string.FileDialog_Ignore);
          ActionClickListener localActionClickListener = new ActionClickListener(this);
          localBuilder2.setNegativeButton(str8, localActionClickListener);
          localBuilder2.show();
        }
      }
      else
      {
        new FileUtils();
        String str5 = this.currentPath;
        FileUtils.saveLastPath(str5, AppPaths.DATA_DB_PATH);
        File localFile2 = new File(this.selectedFilePath);
        long l4 = localFile2.length();
        long l5 = 0L;
        // A length of 0 also covers a file that doesn't exist.
        boolean bool = l4 <= l5;
        if (bool)
        {
          String str9 = "Error";
          String str10 = "File Size is 0";
          showErrorDialog(str9, str10);
        }
        else
        {
          String str11 = this.currentPath;
          FileUtils.saveLastPath(str11, AppPaths.DATA_DB_PATH);
          Intent localIntent = new Intent("android.intent.action.VIEW");
          String str12 = this.selectedFilePath;
          String str13 = "file://" + new File(str12).getAbsolutePath();
          Uri localUri = Uri.parse(str13);
          localIntent.setDataAndType(localUri, "image/*");
          startActivity(localIntent);
        }
      }
    }
  }
  
  /**
   * FileDialog_Cancel returns RESULT_OK with the "Exit" extra and finishes.
   */
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    if (paramMenuItem.getItemId() == R.id.FileDialog_Cancel)
    {
      Intent localIntent = new Intent();
      String str = "Exit";
      localIntent.putExtra(str, true);
      setResult(-1, localIntent);
      finish();
    }
    else if (paramMenuItem.getItemId() == R.id.FileDialog_DeleteCache)
    {
      AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(this);
      String str4 = getString(R.string.FileDialog_DeleteCache_Dialog_Title);
      localBuilder2.setTitle(str4);
      String str5 = getString(R.string.String_Yes);
      ConfirmClickListener localConfirmClickListener = new ConfirmClickListener(this);
      localBuilder2.setPositiveButton(str5, localConfirmClickListener);
      String str6 = getString(R.string.String_No);
      localBuilder2.setNegativeButton(str6, null);
      localBuilder2.show();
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
   * Re-lists currentPath and reloads IsSort on every resume, so changes made while away are shown.
   */
  protected void onResume()
  {
    Cursor localCursor1 = null;
    String str1 = this.currentPath;
    changeDirectory(str1);
    String str2 = AppPaths.DATA_DB_PATH;
    SQLiteDatabase localSQLiteDatabase2 = SQLiteDatabase.openDatabase(str2, null, 0);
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
            String str3 = localCursor1.getString(0);
            this.sortOrder = Integer.parseInt(str3);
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
   * Kept under "SelectItem", the key onCreate reads back.
   */
  public Object onRetainNonConfigurationInstance()
  {
    HashMap localHashMap = new HashMap();
    String str = "SelectItem";
    Integer localInteger = Integer.valueOf(this.selectedPosition);
    localHashMap.put(str, localInteger);
    return localHashMap;
  }
  
  /**
   * The end test uses i = total - visible. With 20 rows and 8 visible, i = 12, and a first visible
   * index of 12 means the last row is on screen. A total of 0 is excluded so an empty list never
   * pages. pageLoader is set only by a successful loadFiles.
   */
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    // load the next page of files once the end of the list is reached
    int i = paramInt3 - paramInt2;
    if ((paramInt1 >= i) && (paramInt3 != 0) && (!this.loadingMore))
    {
      this.loadingMore = true;
      this.pageLoader.loadMore();
      this.loadingMore = false;
    }
  }
  
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {}
  
  /**
   * Lists the external storage root first, then moves to the saved last path, or to storageRoot
   * when none is stored. A path set through setPendingFilePath is then opened directly, skipping
   * the list click.
   */
  protected void onStart()
  {
    super.onStart();
    this.navigationHandler.sendEmptyMessage(100);
    File[] arrayOfFile = Environment.getExternalStorageDirectory().listFiles();
    this.currentDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    loadFiles(arrayOfFile);
    new FileUtils();
    String str1 = this.externalStoragePath;
    String str2 = this.currentPath;
    String str3 = AppPaths.DATA_DB_PATH;
    String str4 = FileUtils.loadLastPath(str1, str2, str3);
    if (str4 != null) {
      changeDirectory(str4);
    } else {
      String str5 = this.storageRoot;
      changeDirectory(str5);
    }
    setSelection(this.selectedPosition);
    String str6 = pendingFilePath;
    if (str6 != null)
    {
      this.selectedFilePath = str6;
      String str7 = pendingFilePath;
      pendingFilePath = null;
      ArchiveFileReader localArchiveFileReader = new ArchiveFileReader(str7);
      this.selectedFileName = localArchiveFileReader.getName();
      loadFileInBackground();
    }
    ActivityTracker.trackActivity(this);
  }
  
  /**
   * Dismisses the progress dialog so it is not left showing over a stopped activity.
   */
  protected void onStop()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
    super.onStop();
    com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
  }
}
