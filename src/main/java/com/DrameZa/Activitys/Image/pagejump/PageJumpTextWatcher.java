/*
 * Parses the edit box after every change and pushes the page into the seek bar.
 * PageJumpSeekBarListener then writes the page back into the box only if the text differs, so the
 * two stay in step without looping.
 */
package com.DrameZa.Activitys.Image.pagejump;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

/**
 * Moves the seek bar to the page typed in the edit box, kept within 1..max.
 */
final class PageJumpTextWatcher implements TextWatcher
{
	final PageJumpDialog dialog;
	private final int max;
	private final EditText edit;
	private final SeekBar seek;

	PageJumpTextWatcher( PageJumpDialog dialog, int max, EditText edit, SeekBar seek )
	{
		this.dialog = dialog;
		this.max = max;
		this.edit = edit;
		this.seek = seek;
	}

	@Override
	public final void afterTextChanged( Editable s )
	{
		int page;
		try
		{
			page = Integer.parseInt( s.toString());
		}
		catch( NumberFormatException e )
		{
			// An empty or partial entry leaves the seek bar where it is.
			return;
		}
		// Clamps the page to 1..max; with max 40, typing 57 gives 40, typing 0 gives 1, and 12
		// stays 12.
		int kept = Math.max( 1, Math.min( max, page ));
		if( kept != page )
		{
			// setText fires afterTextChanged again with the clamped text, and that second pass is
			// the one that moves the seek bar.
			edit.setText( Integer.toString( kept ));
			edit.setSelection( edit.length());
			return;
		}
		seek.setProgress( page );
	}

	@Override
	public final void beforeTextChanged( CharSequence s, int start, int count, int after )
	{
		// Only the finished text is read, in afterTextChanged.
	}

	@Override
	public final void onTextChanged( CharSequence s, int start, int before, int count )
	{
		// Only the finished text is read, in afterTextChanged.
	}
}
