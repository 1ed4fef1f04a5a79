/*
 * Turns server connection events into work on MainWindow's messageHandler. Connected sends message
 * 1, failure sends message 2, and an update posts cache-folder creation.
 */
package com.DrameZa.UI;

import com.DrameZa.network.server.callback.ConnectionListener;

final class ConnectionCallback implements ConnectionListener{
	
	final MainWindow window;
	
	ConnectionCallback(MainWindow window){
		this.window = window;
	}
	
	@Override
	public final void onConnected() {
		this.window.messageHandler.sendEmptyMessage(1);
    }
    
	@Override
	public final void onConnectionFailed() {
		this.window.messageHandler.sendEmptyMessage(2);
    }
    
	@Override
	public final void onUpdated() {
        // The runnable is posted, not run here, so the folder is created on the handler's thread.
        Runnable cacheCreate = new CacheCreateRunnable(this);// 캐시폴더 생성
        this.window.messageHandler.post(cacheCreate);
    }
}
