/*
 * Applies the text encoding picked in a list dialog: clears the cache folder, stores the encoding,
 * shows a notice, and refreshes the main screen if it is showing.
 */
package com.DrameZa.Activitys.FileSelect;

import android.content.DialogInterface;

import com.DrameZa.UI.main.MainScreenHelper;
import com.DrameZa.data.cache.CacheManager;
import com.DrameZaForTablet.R;

final class EncodingClickListener implements DialogInterface.OnClickListener {
	final FileDialog dialog;
	private final String[] encodings;
	
	EncodingClickListener(FileDialog dialog,String[] encodings){
		this.dialog =dialog;  
		this.encodings = encodings;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The index comes from selectedItemPosition, set by SelectionClickListener when an item is
		// tapped, not from which; it must lie within encodings.
		String encode = encodings[this.dialog.selectedItemPosition];
		CacheManager cacheManager = new CacheManager();
		cacheManager.clearCache(this.dialog.getApplicationContext(), "/DrameZaForTablet/Cache/");
		this.dialog.saveTextEncoding(encode);
		this.dialog.showErrorDialog("Notice", this.dialog.getString(R.string.FileDialog_SelectTextEncodingOption_Message));
		if(MainScreenHelper.isShowing()){
			this.dialog.mainHelper.refresh();
		}
	}
}
