/*
 * Builds each row of the file list: name, type icon and, for archives, a read position taken from
 * the cache list loaded from the data database when the adapter is made. For a non-directory name,
 * getView searches the cache entries for a matching name and size and puts the stored page and
 * total into the page and total fields. These fields carry over between rows and are reset to "0"
 * after an archive row. The icon and the position text are then chosen by extension: folder, zip,
 * rar, 7z, image or none.
 */
package com.DrameZa.Activitys.FileSelect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DrameZa.AppPaths;
import com.DrameZa.Activitys.FileSelect.support.ArchiveFileReader;
import com.DrameZa.ImageViewStrings;
import com.DrameZa.control.cache.CacheEntry;
import com.DrameZa.data.cache.CacheManager;
import com.DrameZa.logic.file.ListItemInfo;
import com.DrameZa.logic.image.FileTypeIcons;
import com.DrameZaForTablet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final class FileListAdapter extends ArrayAdapter{
	private Context context;
	private List items;
	private ArrayList loadedFiles;
	private LinkedList cacheList;
	/**
	 * Read-position text carried across getView calls; a non-directory row sets both from its
	 * lookup, an archive row resets both to "0" after use, and a directory row skips the lookup.
	 */
	String total;
	String page;
	private FileDialog dialog;
	
	public FileListAdapter(Context context, List items, FileDialog dialog) {
		super(context, R.layout.layout_filedialoglist, items);
		this.context = context;
		this.dialog = dialog;
		this.items = items;
		
		loadedFiles = new ArrayList();
		cacheList = new LinkedList();
        CacheManager cacheManager = new CacheManager();
        // The cache list is read once per adapter, so entries saved later show only after a new
        // adapter is made.
        cacheManager.loadCacheList(cacheList, AppPaths.DATA_DB_PATH);
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A recycled row is reused; otherwise the list layout is inflated.
		if (row == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.dialog
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = layoutInflater.inflate(R.layout.layout_filedialoglist, null);
		}
		String file = (String) items.get(position);
		if (file != null) {
			TextView fileNameTextView = (TextView) row.findViewById(R.id.fileName);
			ImageView fileTypeImage = (ImageView) row.findViewById(R.id.FileDialogListView_ImageView);
			if (fileNameTextView != null) {
				fileNameTextView.setText(file);
			}
			if (fileTypeImage != null) {
				CacheEntry cache = null;
				ArchiveFileReader unzipper= new ArchiveFileReader(file);
				if(!unzipper.isDirectory()){
					// Each pass checks index i from the front and maxIndex from the back. With 4
					// entries, range 2 checks indices 0, 3, 1, 2; with 3, range 2 checks 0, 2, 1, 1.
					// With 1 entry, index 0 is checked twice. With none, nothing is checked and
					// cache stays null.
					int maxIndex = cacheList.size() - 1;
					int directFindRange = (cacheList.size() + 1)/2;
					
					// The file's length in the current path as decimal text, compared with each
					// entry's stored size; e.g. a 2048-byte file gives "2048".
					String size  = new File(new StringBuilder(String.valueOf(dialog.getCurrentPath())).append("/").append(file).toString()).length() + "";
					String fileName = file;
					// Single quotes become double quotes before comparing, so a name like it's.zip
					// is looked up as it"s.zip.
					fileName = com.DrameZa.AppPaths.toDoubleQuotes(fileName);
					// search the cache list from both ends at once
					for(int i=0; i< directFindRange;i++){
						cache = (CacheEntry)cacheList.get(i);
						if(cache.fileName.compareTo(fileName) == 0 && (cache.fileSize==null?true:cache.fileSize.compareTo(size) == 0)){
							break;
						}
						cache = (CacheEntry)cacheList.get(maxIndex--);
						if(cache.fileName.compareTo(fileName) == 0 && (cache.fileSize==null?true:cache.fileSize.compareTo(size) == 0)){
							break;
						}
						// On a miss in both checks cache is reset, so when the loop ends without a
						// break cache is null.
						cache = null;
					}
					if(cache == null){
						// With no match, both fields hold the not-read string.
						total = page = dialog.getString(R.string.FileDialog_NotReaded);
					}
				}
				if (file != null) {
					// Names containing "rar" or "7z" anywhere, in any case, show the stored page
					// plus one. cache.page must parse as an integer here.
					if(file.toLowerCase().contains("rar") || file.toLowerCase().contains("7z")){
						if(cache != null){
							page = String.format("%d", new Object[] { Integer.valueOf(Integer.parseInt(cache.page) + 1)});
							total = cache.totalPages;
						}
					}else{
						if(cache != null){
							page = cache.page;
							total = cache.totalPages;
						}
					}
				}
				StringBuilder sb = new StringBuilder(dialog.getCurrentPath());
				sb.append("/").append(file);
				String filePath = sb.toString();
				Context itemContext = this.context;
				// Local copies are formatted below, and the fields are set from them at the end.
				String pageText = this.page;
				String totalText = this.total;
				File targetFile = new File(filePath);
				FileTypeIcons icons = FileTypeIcons.getInstance(itemContext);
				// The extension is lowercased, so ZIP and zip take the same branch.
				String extension = new ArchiveFileReader(targetFile).getExtension().toLowerCase();
				ListItemInfo itemInfo = new ListItemInfo();
				TextView readPositionTextView = (TextView) row.findViewById(R.id.FileDialog_ReadPosition);
				Bitmap image;
				if (targetFile.isDirectory()) {
					image = icons.getFolderIcon();
					readPositionTextView.setVisibility(View.INVISIBLE);
				} else if (extension.compareTo("zip") == 0) {
					image = icons.getZipIcon();
					readPositionTextView.setVisibility(View.VISIBLE);
					String notRead = itemContext.getString(ImageViewStrings.notReadTextId);
					// Unless pageText equals the string for ImageViewStrings.notReadTextId, it
					// must parse as an integer and is shown plus one, e.g. stored 4 of 20 shows
					// label(5/20); otherwise only label(pageText) appears.
					if (!pageText.equals(notRead)) {
						pageText = String.format("%d", Integer.valueOf(Integer.parseInt(pageText) + 1));
					}
					readPositionTextView.setText(pageText.equals(notRead)
							? String.format("%s(%s)", itemContext.getString(ImageViewStrings.readPositionLabelId), pageText)
							: String.format("%s(%s/%s)", itemContext.getString(ImageViewStrings.readPositionLabelId), pageText, totalText));
					// Resetting to "0" means a later row with no lookup of its own, such as a
					// directory, sees "0" here.
					totalText = "0";
					pageText = "0";
				} else if (extension.contains("rar")) {
					readPositionTextView.setVisibility(View.VISIBLE);
					image = icons.getRarIcon();
					readPositionTextView.setText(String.format("%s(%s/%s)", itemContext.getString(ImageViewStrings.readPositionLabelId), pageText, totalText));
					totalText = "0";
					pageText = "0";
				} else if (extension.contains("7z")) {
					readPositionTextView.setVisibility(View.VISIBLE);
					image = icons.getSevenZipIcon();
					readPositionTextView.setText(String.format("%s(%s/%s)", itemContext.getString(ImageViewStrings.readPositionLabelId), pageText, totalText));
					totalText = "0";
					pageText = "0";
				} else if (!extension.contains("jpg") && !extension.contains("gif") && !extension.contains("png") && !extension.contains("bmp")) {
					image = null;
					readPositionTextView.setVisibility(View.INVISIBLE);
				} else {
					image = icons.getImageIcon();
					readPositionTextView.setVisibility(View.INVISIBLE);
				}
				itemInfo.icon = image;
				itemInfo.page = pageText;
				itemInfo.total = totalText;
				Bitmap icon = itemInfo.icon;
				// The fields take this row's final values, so after an archive row both are "0".
				page = itemInfo.page;
				total = itemInfo.total;
				fileTypeImage.setImageBitmap(icon);
				fileTypeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				loadedFiles.add(row);
			}
		}
		return row;
	}
}
