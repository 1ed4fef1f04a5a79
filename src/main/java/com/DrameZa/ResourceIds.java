/*
 * Holds layout resource ids as constants: one taken from R and one written as a fixed literal.
 */
package com.DrameZa;

import com.DrameZaForTablet.R;

public final class ResourceIds {
	public static final int pageJumpLayout =R.layout.layout_pagejump;
	public static final int secondId =0x7f030017;
}
