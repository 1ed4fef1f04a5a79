/*
 * Constant aliases for the R.id values of the page jump layout, so dialog code looks up its seek
 * bar, buttons and texts here.
 */
package com.DrameZa;

import com.DrameZaForTablet.R;

/**
 * View ids of the page-jump dialog (layout_pagejump).
 */
public final class ViewIds {
	public static final int pageSeekBar = R.id.PageJump_SeekBar;
	public static final int okButton = R.id.PageJump_OK;
	public static final int cancelButton = R.id.PageJump_Cancel;
	public static final int pageEdit = R.id.PageJump_Edit;
	public static final int maxPageText = R.id.PageJump_MaxPage;
}
