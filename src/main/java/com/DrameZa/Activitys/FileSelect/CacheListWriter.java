/*
 * Writes a page list to a cache file named after the dialog's selected file plus ".cache", in the
 * Cache folder under DrameZaForTablet on external storage, one entry per line ending in CRLF.
 */
package com.DrameZa.Activitys.FileSelect;

import android.os.Environment;

import com.DrameZa.logic.file.CacheListSaver;
import com.DrameZa.data.cache.CacheManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

final class CacheListWriter implements CacheListSaver{
	final FileDialog dialog;
	
	CacheListWriter(FileDialog dialog){
		this.dialog = dialog;
	}
	
	public void saveCacheList(ArrayList pageList)
	{
		String cacheFileName = dialog.selectedFileName;
		// An empty list writes nothing, so an existing cache file for this name is left as it was.
		if(pageList.size() > 0){
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String cacheFilePath = sdcardPath + "/DrameZaForTablet/Cache/"; 
			File cacheDirectory =new File(cacheFilePath);
			if(!cacheDirectory.exists()){
				cacheDirectory.mkdir();
			}

			String fileName = cacheFileName + ".cache";
			File file = new File(cacheFilePath + fileName);
			BufferedWriter bw =null;
			try{
				// FileWriter truncates any existing file, so the file holds only this call's
				// pages.
				bw = new BufferedWriter(new FileWriter(file));
				// Entries are treated as Strings, e.g. pages "a" and "b" write "a\r\nb\r\n".
				for (String singlePage : (ArrayList<String>) pageList) {
					StringBuilder stringBuilder = new StringBuilder(singlePage);
					stringBuilder.append("\r\n");
					singlePage = stringBuilder.toString();
					bw.write(singlePage);
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}finally{
				try{
					if(bw != null) bw.close();
				}catch(IOException ex){
					ex.printStackTrace();
				}
			}
		}
	}

}
