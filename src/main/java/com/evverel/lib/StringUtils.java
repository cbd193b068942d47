package com.evverel.lib;

public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True when any of the values is null or has no characters.
	 */
	public static boolean isEmpty(final CharSequence... values) {
		for (final CharSequence value : values) {
			if (value == null || value.length() == 0) {
				return true;
			}
		}
		return false;
	}
}
