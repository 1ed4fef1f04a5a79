/*
 * One half of the two-way link between the seek bar and the page edit box; PageJumpTextWatcher is
 * the other half. The equality check below stops each side from re-triggering the other without
 * end.
 */
package com.DrameZa.Activitys.Image.pagejump;

import android.widget.EditText;
import android.widget.SeekBar;

/**
 * Shows the seek bar's page in the edit box.
 */
final class PageJumpSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final PageJumpDialog dialog;
	private final EditText edit;

	PageJumpSeekBarListener( PageJumpDialog dialog, EditText edit )
	{
		this.dialog = dialog;
		this.edit = edit;
	}

	@Override
	public final void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		String page = Integer.toString( progress );
		// Skipped when the edit box already shows it, so typing keeps its cursor.
		if( page.equals( edit.getText().toString()))
			return;
		edit.setText( page );
		// The cursor goes to the end so that further typing appends; for page 12 it lands at index
		// 2.
		edit.setSelection( page.length());
	}

	@Override
	public final void onStartTrackingTouch( SeekBar seekBar )
	{
		// Each move is followed in onProgressChanged.
	}

	@Override
	public final void onStopTrackingTouch( SeekBar seekBar )
	{
		// Each move is followed in onProgressChanged.
	}
}
