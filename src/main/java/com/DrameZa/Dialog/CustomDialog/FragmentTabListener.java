package com.DrameZa.Dialog.CustomDialog;

import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Shows one fragment class in android.R.id.content while its tab is selected.
 */
public final class FragmentTabListener implements TabListener {
    private Fragment fragment;
    Activity activity;
    String tag;
	private final Class fragmentClass;
	
	
	public FragmentTabListener(Activity activity, String tag, Class newFragmentClass){
	 this.activity = activity;
	 this.tag = tag;
	 this.fragmentClass = newFragmentClass;
	 // A fragment the system restored (after a rotation) is taken over, hidden until its tab is selected.
	 this.fragment = activity.getFragmentManager().findFragmentByTag(tag);
	 if (fragment != null && !fragment.isDetached())
		 activity.getFragmentManager().beginTransaction().detach(fragment).commit();
	 }
	 
	public final void onTabReselected(Tab tab, FragmentTransaction ft) {}
	
	/**
	 * The fragment is created lazily on selection, or a restored one is attached again. After an
	 * unselect the field is null again, so each return to the tab builds a fresh instance.
	 */
	public final void onTabSelected(Tab tab, FragmentTransaction ft) {
	 if (fragment == null) {
		 this.fragment = Fragment.instantiate(activity, fragmentClass.getName());
		 ft.add(android.R.id.content, fragment, tag);
		 
		 } else {
			 ft.attach(fragment);
		 }
	 }
	 
	/**
	 * Removing and clearing the fragment keeps only the selected tab's fragment in the content
	 * area.
	 */
	public final void onTabUnselected(Tab tab, FragmentTransaction ft) {
	 if (fragment != null) {
		 ft.remove(fragment);
		 fragment = null;
		 }
	 }
}
