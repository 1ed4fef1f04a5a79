/*
 * Holds the image viewer option values as public mutable fields.
 */
package com.DrameZa.Activitys.Image.control.options;

public final class ImageOptions {
	public boolean viewMovement, displayAlwaysOn;
	public String screenOrientation, imageFit, screenFit;
}
