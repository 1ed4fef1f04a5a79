package com.DrameZa;

/**
 * Two fixed integer identifiers, kept as compile-time constants.
 */
public final class ResourceIds {
	public static final int firstId =0x7f030007;
	public static final int secondId =0x7f030017;
}
