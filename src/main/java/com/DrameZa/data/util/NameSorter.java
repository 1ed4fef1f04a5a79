/*
 * Natural-order comparison used through sort on raw lists: each run of digits is compared as a
 * number, and every other character is compared case-insensitively, one at a time.
 */
package com.DrameZa.data.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts names ignoring case, with runs of digits compared by value, so "page2.jpg" comes before
 * "page10.jpg".
 */
public final class NameSorter implements Comparator<String> {

	public static void sort(List list) {
		Collections.sort((List<String>) list, new NameSorter());
	}

	public int compare(String a, String b) {
		int i = 0, j = 0;
		while (i < a.length() && j < b.length()) {
			char x = a.charAt(i), y = b.charAt(j);
			if (Character.isDigit(x) && Character.isDigit(y)) {
				int si = i, sj = j;
				while (i < a.length() && Character.isDigit(a.charAt(i))) i++;
				while (j < b.length() && Character.isDigit(b.charAt(j))) j++;
				// Leading zeros are stripped, but the lookahead keeps one digit, so "007" becomes
				// "7" and "000" becomes "0".
				String na = a.substring(si, i).replaceFirst("^0+(?=.)", "");
				String nb = b.substring(sj, j).replaceFirst("^0+(?=.)", "");
				// Once zeros are stripped, the longer run is the larger number, so "10" beats "2"
				// by length alone; nothing is parsed, so long runs cannot overflow.
				int c = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
				if (c != 0) return c;
			} else {
				int c = Character.toLowerCase(x) - Character.toLowerCase(y);
				if (c != 0) return c;
				i++;
				j++;
			}
		}
		// When one name is a prefix of the other, the shorter sorts first. Names that compare
		// equal here, such as "A1" and "a01", fall back to compareTo so the order stays total.
		int c = (a.length() - i) - (b.length() - j);
		return c != 0 ? c : a.compareTo(b);
	}
}
