/*
 * Handler that builds the ad banner on the thread it was created on. StartupThread sends it
 * message 100 from a background thread.
 */
package com.DrameZa.UI;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.DrameZaForTablet.R;
import com.google.android.gms.ads.AdView;

final class AdHandler extends Handler {
	
	final MainWindow window;
	
	AdHandler(MainWindow window) {
		this.window = window;
	}
	
    // 메시지 100을 받으면 광고 배너를 붙인다.
    public final void handleMessage(Message msg) {

    		if(msg.what == 100){
    			
    			// Any exception here, such as a null layout lookup, is printed and swallowed, so a
    			// failed ad never ends startup.
    			try{
    				LinearLayout adLayout = (LinearLayout) window.self.findViewById(R.id.Main_AdLayout);
    				AdView adView = new AdView(window.self);
    				adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
    				adView.setAdUnitId(this.window.getString(R.string.admob_id));
    				adLayout.addView(adView);					
    				adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    			}
    			catch(Exception e){
    				e.printStackTrace();
    			}
    		}
        // All messages, including other codes, still reach the base Handler.
        super.handleMessage(msg);
    }

}
