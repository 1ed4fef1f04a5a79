/*
 * Help screen with two tabs. The action bar is switched to tab mode, and each tab gets a
 * FragmentTabListener that builds its fragment class when the tab is selected. The home/up icon
 * closes the screen.
 */
package com.DrameZa.Dialog.CustomDialog;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.DrameZaForTablet.R;

public class HowToUseDialog extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_howtouse);
		this.setTitle(this.getString(R.string.Main_Usage_Text));
    	ActionBar actionBar = this.getActionBar();
    	actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    	
        actionBar.setDisplayHomeAsUpEnabled(true);
    	
    	// The tag is also the fragment's name in the FragmentManager, so each tab needs its own.
    	// The listener's constructor detaches a restored fragment with that tag.
    	Tab tab = actionBar.newTab().setText("Help1").setTabListener(new FragmentTabListener(this, "Help1", HowToUseHelp1Fragment.class));
    	actionBar.addTab(tab);
    	tab = actionBar.newTab().setText("Help2").setTabListener(new FragmentTabListener(this, "Help2", HowToUseHelp2Fragment.class));
    	actionBar.addTab(tab);
	}    
	    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked; close this screen
	            finish();
	            break;
	    }
	    // After finish() the item still passes to the base class, and its result is returned.
	    return super.onOptionsItemSelected(item);
	}
}
