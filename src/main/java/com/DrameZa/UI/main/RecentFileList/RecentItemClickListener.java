/*
 * Forwards the tapped row's String from the adapter to RecentFileManager's callback; the cast
 * holds because the manager's adapter is an ArrayAdapter<String>.
 */
package com.DrameZa.UI.main.RecentFileList;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped row of the recent list goes to the manager's callback.
 */
final class RecentItemClickListener implements AdapterView.OnItemClickListener {
	final RecentFileManager manager;

	RecentItemClickListener(RecentFileManager manager) {
		this.manager = manager;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.manager.callback.onFileSelected((String) parent.getItemAtPosition(position));
	}
}
