/*
 * Records the tapped list item's index in the dialog's selectedItemPosition, which
 * EncodingClickListener reads when the encoding is confirmed.
 */
package com.DrameZa.Activitys.FileSelect;

import android.content.DialogInterface;

final class SelectionClickListener implements DialogInterface.OnClickListener {
	final FileDialog dialog;

	SelectionClickListener(FileDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.selectedItemPosition = which;
	}
}
