/*
 * Declares an empty public final class with no members.
 */
package com.DrameZa.Activitys.Image.control.options;

public final class UnusedPlaceholder {
}
