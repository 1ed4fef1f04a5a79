/*
 * Main screen activity. onCreate sets up the layout and restores a few fields kept across a
 * configuration change. It checks external storage and ensures the app folder exists, then wires
 * buttons to small listener classes that call back into its package-private methods. Startup work
 * goes through helpers: a loading handler whose completion shows the update prompt, a background
 * thread that triggers the ad banner and an old-Android warning, a server connection reporting to
 * messageHandler, a notice checker and the recent-file manager. Button wiring and loading depend
 * on the folder existing. The server, notice and recent-file setup run whenever the storage check
 * passes.
 */
package com.DrameZa.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.StrictMode;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.DrameZa.AppPaths;
import com.DrameZa.Activitys.FileSelect.FileDialog;
import com.DrameZa.Dialog.CustomDialog.HowToUseDialog;
import com.DrameZa.UI.main.MainScreenHelper;
import com.DrameZa.UI.main.ReviewOpener;
import com.DrameZa.UI.main.notice.NoticeChecker;
import com.DrameZa.UI.main.loading.LoadingHandler;
import com.DrameZa.UI.main.handler.MessageHandler;
import com.DrameZa.UI.main.RecentFileList.RecentFileManager;
import com.DrameZa.UI.main.RecentFileList.RecentFileStore;
import com.DrameZa.network.server.ServerConnector;
import com.DrameZa.tracking.ActivityTracker;
import com.DrameZa.util.storage.StorageChecker;
import com.DrameZaForTablet.R;

import java.io.File;
import java.util.HashMap;

public class MainWindow extends Activity {
	
	/**
	 * Created near the end of the first try block in onCreate. ConnectionCallback and
	 * showUpdateDialog post to it, so it must be set before those callbacks arrive.
	 */
	MessageHandler messageHandler;
	/**
	 * Saved under the key "load" in the retained map and read back in onCreate after a
	 * configuration change.
	 */
	boolean loaded = false;
	/**
	 * The activity itself, which helper classes use as a Context.
	 */
	final MainWindow self = this;
	private boolean initialized;
	
	/**
	 * Built during construction on the main thread, so its messages are handled there even when
	 * StartupThread sends them.
	 */
	Handler adHandler = new AdHandler(this) ;
	
	/**
	 * filePath, currentView and screenOrientation are carried across a configuration change
	 * through the retained map.
	 */
	private String filePath;
	int currentView = R.layout.main;
	int screenOrientation = 1;
	
	private NoticeChecker noticeChecker;
	private RecentFileManager recentFileManager;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.main);
			
			// 메인 스레드에서의 네트워크 접근 등을 모두 허용한다.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
			// Holds the map from onRetainNonConfigurationInstance when the activity is recreated,
			// for example after a rotation. It is null on a fresh start.
			final Object data = getLastNonConfigurationInstance();
			if (data != null) {
				try{
					// A missing key yields null, and unboxing that into an int or boolean throws
					// NullPointerException. The catch turns that into an alert.
					HashMap<String, Object> stateHash = (HashMap<String, Object>) data;
					this.filePath = (String) stateHash.get("filePath");
					
					this.currentView = (Integer) stateHash.get("currentView");
					this.screenOrientation = (Integer) stateHash.get("screenOrientation");
					
					this.loaded = (Boolean) stateHash.get("load");
				}
				catch(Exception e){
					this.showAlert("error", e.getMessage());
				}
			}

			TextView textView = (TextView) this.findViewById(R.id.Main_Version);
			PackageManager manager = this.getPackageManager();
			PackageInfo info = null;
			try{			
				// Flag 0 asks only for basic info about the app's own package. If the lookup
				// fails, the exception is only printed.
				info = manager.getPackageInfo(this.getPackageName(), 0);		
			}
			catch(PackageManager.NameNotFoundException e){
				e.printStackTrace();
			}
			textView.setText("Version " + info.versionName);
			
			this.messageHandler = new MessageHandler(this);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		// If the storage check fails, onCreate stops here. No folder, buttons, server, notice or
		// recent-file setup then happens.
		if(!StorageChecker.check(this))
			return; 

		//폴더존재 여부 검사.

	     String str = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrameZaForTablet/";
		File file = new File(str);		
		
        // The storage root is checked for readability before the app folder is created under it.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File fileCheck = new File(path);
        boolean fileCreate = false;

        // fileCreate ends true if the folder already existed or mkdirs succeeded. It ends false if
        // the root is unreadable or creation fails.
        if(fileCheck.canRead()){
        	if(!file.exists()){ // 만들려는 폴더가 없다면
        		if(!file.mkdirs() ){
                 Log.e("Directory create Error", "Folder not created."); 
                 fileCreate = false; 
                } 
            	else{
	         	  fileCreate = true; 
	         	} 
        	}
        	else{
        		fileCreate = true;
        	}
        }
        // Every button below, the loading handler and the startup thread run only when the app
        // folder is usable.
        if(fileCreate == true){
	        MainWindowActions actions = new MainWindowActions(this);
	        
	        ImageButton imageBtnOpen = (ImageButton)actions.window.findViewById(R.id.Main_Button_FileOpen);
	        ImageButton imageBtnWriteReview = (ImageButton)actions.window.findViewById(R.id.Main_Button_WriteReview);
	        ImageButton imageBtnShowNotice = (ImageButton)actions.window.findViewById(R.id.Main_Button_ShowNotice);
	        
	        imageBtnOpen.setOnClickListener(new FileOpenClickListener(actions));
	        imageBtnWriteReview.setOnClickListener(new WriteReviewClickListener(actions));
	        imageBtnShowNotice.setOnClickListener(new ShowNoticeClickListener(actions));
	        
	        Button btnAbout = (Button)actions.window.findViewById(R.id.Main_ProgramIntroduce);
	        btnAbout.setOnClickListener(new AboutClickListener(actions));
	        
	        Button btnDialogHowToUse = (Button)actions.window.findViewById(R.id.Main_HowToUse);
	        btnDialogHowToUse.setOnClickListener(new HowToUseClickListener(actions));
	        
	        Button btnChangesLog = (Button)actions.window.findViewById(R.id.Main_Button_ChangesLog);
	        btnChangesLog.setOnClickListener(new ChangesLogClickListener(actions));
	        
	        // Readability is checked again here, and the tutorial button gets its listener only
	        // when the root is readable.
	        if(new File(Environment.getExternalStorageDirectory().getAbsolutePath()).canRead()){
		        Button btnTutorial = (Button)actions.window.findViewById(R.id.Main_Button_Tutorial);
		        btnTutorial.setOnClickListener(new TutorialClickListener(actions));
	        }
	       
	       ImageButton imageButtonDownloadPlus = (ImageButton)actions.window.findViewById(R.id.Main_DownloadPlus);
	       imageButtonDownloadPlus.setOnClickListener(new DownloadPlusClickListener(actions));
	       
	        /**
	         * 프로그램 초기화부분입니다.
	         */ 
	        new LoadingHandler(this, new MainLoadListener(this)).sendEmptyMessage(100);
	        
	        // Runs off the main thread. It sends the ad message and may post an Android-version
	        // warning.
	        StartupThread startThread = new StartupThread(this);
	        startThread.start();
        }
        
        // The callbacks post to messageHandler, so this connect must come after that handler is
        // created.
        new ServerConnector(AppPaths.DATA_DB_PATH,new ConnectionCallback(this)).connect();
        
        MainScreenHelper.getInstance(this).initialize();
        
        // Kept in a field because both the menu item and the notice button call showNotice later.
        this.noticeChecker = new NoticeChecker(this, AppPaths.DATA_DB_PATH, this.getString(R.string.Main_Notice_URL));
        this.noticeChecker.checkNotice();
        
		// Recent Listview관련 초기화
        RecentFileSelectListener recentFileSelectCallback = new RecentFileSelectListener(this);
    	RecentFileStore recentFileEditor = new RecentFileStore();
    	RecentFileProvider recentFileListProvider = new RecentFileProvider(this);
    	// Selecting a recent file calls RecentFileSelectListener, which reopens the file dialog.
    	// The list itself is read through RecentFileProvider from the data database path.
    	recentFileManager = new RecentFileManager(this, recentFileSelectCallback, recentFileEditor, AppPaths.DATA_DB_PATH, recentFileListProvider);
    	recentFileManager.load();
    	
        // A separate MainWindowActions from the one inside the folder check, so remove-all is
        // wired even when the folder could not be made.
        MainWindowActions actions = new MainWindowActions(this);
        RecentFileManager fileList = this.recentFileManager;
    	        
    	Button buttonRemoveAll = (Button)actions.window.findViewById(R.id.Main_RecentReadFiles_RemoveAll);
    	buttonRemoveAll.setOnClickListener(new RemoveAllClickListener(actions, fileList));
    	
    	// Paired with unregisterForContextMenu in onDestroy.
    	this.registerForContextMenu(findViewById(R.id.Main_RecentListView));
        this.initialized = false;
	}
	
	/**
	 * Back ends the whole process instead of just finishing the activity, as the Exit menu item
	 * also does.
	 */
	public void onBackPressed() {
		System.exit(0);
	}
	

	protected void onResume(){
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
		ActivityTracker.trackActivity(this);
	}
	
	protected void onStop() {
		super.onStop();
		ActivityTracker.trackActivity(this);
	}
	
	/**
	 * Only the recent-file list gets a context menu. Long presses on other views inflate nothing.
	 */
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo){
		switch(view.getId()){
		case R.id.Main_RecentListView:
			MenuInflater inflater = this.getMenuInflater();
			inflater.inflate(R.menu.main_contextmenu, menu);
			break;
		}
	}
	
	// 컨텍스트 메뉴가 선택되었을때 실행
	public boolean onContextItemSelected(MenuItem item){
		// The position selects the row of the recent list. selectContextItem's result is returned
		// as the handled flag.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		return this.recentFileManager.selectContextItem(info.position);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){	 
		android.view.MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.mainmenu, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){							
		// Each matched item runs its action and then still falls through to the base class, whose
		// result is returned.
		if(item.getItemId() == R.id.Main_FileDialogOpen){
			this.openFileDialog();
		}
		else if(item.getItemId() == R.id.Main_Exit) {
			System.exit(0);
		}
		else if(item.getItemId() == R.id.Main_About){
			this.showAbout();
		}
		else if(item.getItemId() == R.id.Main_Menu_WriteReview) {
			this.openReviewPage();
		}
		else if(item.getItemId() == R.id.Main_ShowNotice){
			this.noticeChecker.showNotice();
		}
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public Object onRetainNonConfigurationInstance() {
    	// The keys must match those read in onCreate. Renaming one side makes the restore throw,
    	// and the catch there shows it as an alert.
    	HashMap<String, Object> stateHash = null;
    	try{
    		stateHash = new HashMap();
    		stateHash.put("filePath", this.filePath);
    		stateHash.put("currentView", this.currentView);
    		stateHash.put("screenOrientation", this.screenOrientation);
    		stateHash.put("load", this.loaded);
    	}
    	catch(Exception e) {
    		this.showAlert("error", e.getMessage());
       }
    	return stateHash;
    }

    
	protected void onDestroy(){
		this.unregisterForContextMenu(this.findViewById(R.id.Main_RecentListView));
		super.onDestroy();
	} 
	
    /**
     * The confirm button has a null listener, so pressing it just dismisses the alert.
     */
    private void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(title);
		builder.setPositiveButton(this.getString(R.string.String_Confirm), null);				
		builder.setMessage(message);
		builder.show();	
    }

    public final void showUpdateDialog(){
    	// Posting to messageHandler builds the dialog on that handler's thread, even when the
    	// loading callback triggers it.
    	this.messageHandler.post(new UpdateDialogRunnable(this));
    }
    
    final void startUpdateCheck(){
		MainScreenHelper.getInstance(this).startUpdateCheck();
    }
    
    final void openHowToUse(){
    	startActivity(new Intent(this, HowToUseDialog.class));
    }
    
    final void showChangesLog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Changes Log");
    	builder.setMessage(R.string.ChagesLogMessage);
    	builder.show();
    }
    
    final void openReviewPage() {
    	new ReviewOpener(this).open();
    }
	
    final void showAbout(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.Main_About);
		builder.setMessage(R.string.Main_About_Message);
		builder.setIcon(R.drawable.app_icon);
		builder.show();
    }
    
	/**
	 * Shared storage and any other unmounted state show the same read error. Only a mounted card
	 * goes on to the space check.
	 */
	final void openFileDialog(){
		String status = Environment.getExternalStorageState();
		try{
			if (status.compareTo(Environment.MEDIA_SHARED) == 0) {
				this.showAlert(this.getString(R.string.Error_SDCard_Read_Title),this.getString(R.string.Error_SDCard_Read_Message));
				return;
			} 
			else if(status.compareTo(Environment.MEDIA_MOUNTED) == 0) {
				// 문서열때 SD카드 용량이 최소조건보다 부족한경우 경고 표시방식으로 구현
				File pathFile = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(pathFile.getAbsolutePath());
				 long blockSize = stat.getBlockSize();
				 // The block count is multiplied in long because blockSize is long. For example,
				 // 200 free blocks of 4096 bytes give 819,200 bytes, which is under 1,000,000, so
				 // the warning is shown instead of the dialog.
				 long freeSpace = stat.getAvailableBlocks()*blockSize;
				 if(freeSpace < 1000000){ // 만약 용량이 1M 보다 작다면 용량 부족 알림.
					 this.showAlert("Warnning", this.getString(R.string.Main_SDCardSizeSmall));
				 }else{
					 Intent intent = new Intent(this,FileDialog.class);
					 // Request code 3. onActivityResult does not test the code, so any returning
					 // activity can trigger a reopen.
					 startActivityForResult(intent,3);
				 }
			} 
			else {
				this.showAlert(this.getString(R.string.Error_SDCard_Read_Title),this.getString(R.string.Error_SDCard_Read_Message));
				return;
			}
		}
		catch(Exception e){
			
		}
	}
	
	final void showNotice(){
		this.noticeChecker.showNotice();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// 결과에 Reopen 요청이 있으면 파일선택창을 다시 연다.
		super.onActivityResult(requestCode, resultCode, data);
		
		// The dialog reopens only on RESULT_OK with a non-null intent whose "Reopen" extra is
		// true.
		if(resultCode == Activity.RESULT_OK && data != null){
			boolean restart = data.getBooleanExtra("Reopen",false);
			if(restart){
				this.openFileDialog();
			}
		}
		
		// The recent list is refreshed after every returned result, whatever its code.
		this.recentFileManager.refresh();
	}
	
}
