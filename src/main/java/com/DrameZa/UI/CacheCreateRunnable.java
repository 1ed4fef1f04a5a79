/*
 * Runnable that creates the cache folder under external storage. The window's message handler runs
 * it after the server reports an update.
 */
package com.DrameZa.UI;

import com.DrameZa.data.cache.CacheManager;

final class CacheCreateRunnable implements Runnable{

	final ConnectionCallback connectionCallback;
	
	CacheCreateRunnable(ConnectionCallback connectionCallback){
		this.connectionCallback = connectionCallback;
	}
	
	public final void run(){
		// 캐시폴더 자동생성
		new CacheManager().createFolder(this.connectionCallback.window.self, "/DrameZaForTablet/Cache/");     
	}
}
