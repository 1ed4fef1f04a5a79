/*
 * Lets the page edit box confirm the jump from the soft keyboard by calling the same jump() that
 * the OK button uses.
 */
package com.DrameZa.Activitys.Image.pagejump;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's GO action (the dialog labels it with id KEYCODE_ENTER) jumps like OK.
 */
final class PageJumpEditorActionListener implements TextView.OnEditorActionListener
{
	final PageJumpDialog dialog;

	PageJumpEditorActionListener( PageJumpDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction( TextView v, int actionId, KeyEvent event )
	{
		// Any other action returns false, so the editor keeps its default handling; returning true
		// marks the press as consumed.
		if( actionId != EditorInfo.IME_ACTION_GO && actionId != KeyEvent.KEYCODE_ENTER )
			return false;
		dialog.jump();
		return true;
	}
}
