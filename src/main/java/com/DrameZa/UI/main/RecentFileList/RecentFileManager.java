/*
 * Binds the recent paths from a RecentFileListProvider to the main screen's ListView, forwards
 * taps to a RecentFileSelectCallback, and deletes rows through RecentFileStore in the data file at
 * dbPath. load() must run before refresh, selectContextItem or removeAll, since they use the
 * adapter it creates. Every change re-reads the whole list from the provider rather than editing
 * the adapter in place.
 */
package com.DrameZa.UI.main.RecentFileList;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.DrameZa.UI.main.MainScreenHelper;
import com.DrameZa.control.recent.RecentFileListProvider;
import com.DrameZaForTablet.R;

/**
 * The main screen's recent file list: shows the provider's paths, removes entries through the store.
 */
public final class RecentFileManager {
	final Activity activity;
	final RecentFileSelectCallback callback;
	private final RecentFileStore store;
	private final String dbPath;
	private final RecentFileListProvider provider;
	private ArrayAdapter<String> adapter;

	public RecentFileManager(Activity activity, RecentFileSelectCallback callback, RecentFileStore store, String dbPath,
			RecentFileListProvider provider) {
		this.activity = activity;
		this.callback = callback;
		this.store = store;
		this.dbPath = dbPath;
		this.provider = provider;
	}

	/**
	 * Fills Main_RecentListView; this list is then the one the main screen refreshes.
	 */
	public void load() {
		this.adapter = new ArrayAdapter<String>(this.activity, android.R.layout.simple_list_item_1, this.provider.getList());
		ListView listView = (ListView) this.activity.findViewById(R.id.Main_RecentListView);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new RecentItemClickListener(this));
		// Registering here lets other screens refresh this list through MainScreenHelper.
		MainScreenHelper.getInstance(this.activity).setRecentList(this);
	}

	public void refresh() {
		// clear followed by addAll replaces the whole list, and ArrayAdapter notifies the ListView
		// of each change.
		this.adapter.clear();
		this.adapter.addAll(this.provider.getList());
	}

	/**
	 * The context menu's one item removes the entry at position.
	 */
	public boolean selectContextItem(int position) {
		// The path is read from the adapter before refresh rebuilds it; position 0 is the newest
		// path.
		this.store.remove(this.adapter.getItem(position), this.dbPath);
		refresh();
		return true;
	}

	public void removeAll() {
		// A null path makes the store delete every row.
		this.store.remove(null, this.dbPath);
		refresh();
	}
}
