/*
 * Downloads a plain-text notice over HTTP, shows it in an AlertDialog, and records the shown text
 * under LastNotice in the data file's options. checkNotice fetches every time and shows only text
 * that differs from the stored text. showNotice reuses the text fetched last and fetches only when
 * none is held. A fetch blocks the calling thread for up to the timeouts, while show() builds a
 * dialog on the context, so both must run where a dialog may be shown.
 */
package com.DrameZa.UI.main.notice;

import android.app.AlertDialog;
import android.content.Context;

import com.DrameZa.data.db.OptionsDao;
import com.DrameZaForTablet.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the notice text from the notice server and shows it. The notice last shown is kept in the
 * data file (Options LastNotice), so a notice shows by itself only once.
 */
public final class NoticeChecker {
	private final Context context;
	private final String dbPath;
	private final String url;
	/** The notice fetched last; null until a fetch succeeds. */
	private String notice;

	public NoticeChecker(Context context, String dbPath, String url) {
		this.context = context;
		this.dbPath = dbPath;
		this.url = url;
	}

	/**
	 * Shows the notice when it differs from the one last shown.
	 */
	public void checkNotice() {
		this.notice = fetch();
		// Compared with the stored text, so an unchanged notice stays hidden and any changed text
		// shows once; a failed fetch shows nothing.
		if (this.notice != null && !this.notice.equals(OptionsDao.readOption(this.dbPath, "LastNotice")))
			show();
	}

	public void showNotice() {
		if (this.notice == null)
			this.notice = fetch();
		if (this.notice != null)
			show();
	}

	private void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(R.string.Main_NoticeDialogTitle);
		builder.setMessage(this.notice);
		builder.setPositiveButton(R.string.String_Confirm, null);
		builder.show();
		// Stored right after show() returns, because the builder does not wait for the button; the
		// notice counts as seen as soon as it is displayed.
		OptionsDao.writeOption(this.dbPath, "LastNotice", this.notice);
	}

	/**
	 * The notice text, or null when the server can't be reached.
	 */
	private String fetch() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
			// 3000 ms each for connecting and for reading, so an unreachable server costs a few
			// seconds before null is returned.
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			try {
				// Any status other than 200 counts as no notice.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				StringBuilder text = new StringBuilder();
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					// readLine strips line endings and the lines are rejoined with '\n' and no
					// trailing newline, so "a\r\nb" comes back as "a\nb" and compares equal on
					// every fetch.
					if (text.length() > 0)
						text.append('\n');
					text.append(line);
				}
				reader.close();
				return text.toString();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
