/*
 * An android.app Fragment that shows the first help tab's static layout; it keeps no state, so
 * recreating it only inflates the layout again.
 */
package com.DrameZa.Dialog.CustomDialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DrameZaForTablet.R;

/**
 * First help tab. It only inflates its layout.
 */
public class HowToUseHelp1Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // attachToRoot is false because the fragment transaction attaches the view.
		 View rootView = inflater.inflate(R.layout.layout_howtouse_help1tab, container, false);
		 
		 return rootView;
	}

}
