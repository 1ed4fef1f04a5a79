/*
 * Runs on the read thread. read lists the archive's entries through ImageListManager, keeps those
 * with picture extensions, and publishes the result through imageList, the stopped flag and the
 * whenRead callback. cancel may be called from another thread at any time. The volatile flag is
 * checked between entries and again before the result is kept, so a cancelled read leaves
 * imageList as it was.
 */
package com.DrameZa.util.file;

import android.app.ProgressDialog;
import android.os.Handler;

import com.DrameZa.control.archive.ImageListManager;
import com.DrameZa.data.util.NameSorter;
import com.DrameZa.logic.file.CacheListSaver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Finds the pictures (jpg, png, gif, bmp) in an archive.
 */
public final class ImageFileReader {
	private volatile boolean stopped;
	private String filePath;
	private ArrayList imageList = new ArrayList();

	/**
	 * Lists the picture entries of path, stepping progress once per entry. Sort order 1 keeps the
	 * stored order; otherwise they are sorted by name and the list goes to saver. An archive with
	 * no pictures (or one that can't be read) sends message 100 to handler and counts as stopped.
	 * whenRead runs at the end in every case.
	 */
	public void read(String path, String encoding, ProgressDialog progress, Handler handler, int sortOrder,
			Runnable whenRead, CacheListSaver saver) {
		filePath = path;
		File archive = new File(path);
		ImageListManager lister = new ImageListManager();
		lister.setFile(archive.getName(), encoding);
		ArrayList names;
		try {
			names = lister.listEntries(archive);
		} catch (IOException e) {
			e.printStackTrace();
			// A listing failure becomes an empty list, which then takes the no-pictures path
			// below.
			names = new ArrayList();
		}
		progress.setMax(names.size());
		ArrayList pictures = new ArrayList();
		for (int i = 0; i < names.size() && !stopped; i++) {
			String name = (String) names.get(i);
			String lower = name.toLowerCase();
			// The name is lower-cased before matching, so "P1.JPG" counts; endings such as ".jpeg"
			// are skipped.
			if (lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".bmp")) {
				pictures.add(name);
			}
			// Progress counts every entry, picture or not, so it reaches the max. For example,
			// a/p1.jpg, p2.png and t.txt give a max of 3 and two pictures.
			progress.setProgress(i + 1);
		}
		if (!stopped) {
			if (pictures.isEmpty()) {
				stopped = true;
				handler.sendEmptyMessage(100);
			} else {
				if (sortOrder != 1) {
					NameSorter.sort(pictures);
					// An unsorted list is not kept, as the next normal open would use it.
					saver.saveCacheList(pictures);
				}
				imageList = pictures;
			}
		}
		whenRead.run();
	}

	public void cancel() {
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}

	public String getFilePath() {
		return filePath;
	}

	public ArrayList getImageList() {
		return imageList;
	}
}
