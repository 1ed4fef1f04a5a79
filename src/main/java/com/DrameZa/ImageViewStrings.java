/*
 * Constant aliases for R.string ids, so callers name each string in one place. The values are
 * resource ids, to be resolved with getString or passed straight to setTitle or setMessage.
 */
package com.DrameZa;

import com.DrameZaForTablet.R;

/**
 * String resources the viewer and the file list name through this class.
 */
public final class ImageViewStrings {
	public static final int EXIT_TITLE = R.string.ImageView_Exit_Title;
	public static final int EXIT_MESSAGE = R.string.ImageView_Exit_Message;
	/**
	 * The exit dialog's buttons reuse the generic Yes and No strings.
	 */
	public static final int EXIT_YES = R.string.String_Yes;
	public static final int EXIT_NO = R.string.String_No;
	public static final int notReadTextId = R.string.FileDialog_NotReaded;
	public static final int readPositionLabelId = R.string.FileDialog_ReadPosition_Label;
	public static final int pageJumpTitle = R.string.PageJump_Title;
	public static final int pageJumpAction = R.string.PageJump_Go;
}
