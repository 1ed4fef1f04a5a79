/*
 * Implemented by whatever should move when the dialog's jump is confirmed.
 */
package com.DrameZa.Activitys.Image.pagejump;

/**
 * Receives the page index chosen in the page jump dialog.
 */
public interface OnPageJumpListener
{
	void onPageJump( int page );
}
