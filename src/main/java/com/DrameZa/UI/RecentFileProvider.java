/*
 * Supplies the recent-file list to RecentFileManager by reading it from the data database path.
 */
package com.DrameZa.UI;

import java.util.LinkedList;

import com.DrameZa.AppPaths;
import com.DrameZa.data.cache.CacheManager;
import com.DrameZa.control.recent.RecentFileListProvider;

final class RecentFileProvider implements RecentFileListProvider{
	final MainWindow window;
	
	RecentFileProvider(MainWindow window){
		this.window = window;
	}
	
	@Override
	public final LinkedList getList() {	
    	// A new list is built on every call, so callers never share one instance.
    	LinkedList value = new LinkedList();    	
    	CacheManager.loadList(value, AppPaths.DATA_DB_PATH);  
    	return value;
	}
	
}
