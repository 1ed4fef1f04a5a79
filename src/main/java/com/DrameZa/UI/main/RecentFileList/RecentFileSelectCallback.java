/*
 * Implementers receive the full stored path of the tapped row.
 */
package com.DrameZa.UI.main.RecentFileList;

/**
 * Told which recent file was tapped.
 */
public interface RecentFileSelectCallback {
	void onFileSelected(String filePath);
}
