/*
 * Validates a full name and calls exactly one callback method per call. An empty name counts as
 * too short. A name with a rejected character or a supplementary character counts as invalid.
 * Anything else passes.
 */
package com.evverel.util.validation.fullname;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class FullNameValidator {

	// Rejects names containing <, >, /, & or backslashes
	private final Pattern pattern = Pattern.compile("^[^<>\\\\/&\\\\\\\\]+$");

	private final FullNameValidatorCallback callback;

	public interface FullNameValidatorCallback {

		void onShortFullName();

		void onInvalidCharacter();

		void onFullNameOK();
	}

	public FullNameValidator( FullNameValidatorCallback callback ) {
		this.callback = callback;
	}

	public void validateFullName( CharSequence field ) {
		if ( TextUtils.isEmpty( field ) ) {
			callback.onShortFullName();
		} else  if ( !pattern.matcher( field ).matches() ) {
			callback.onInvalidCharacter();
		} else if ( containsUnsupportedCharacter( field ) ) {
			callback.onInvalidCharacter();
		} else {
			callback.onFullNameOK();
		}
	}

	// Characters outside the Basic Multilingual Plane (e.g. emoji) are not allowed
	private boolean containsUnsupportedCharacter( CharSequence field ) {
		// In UTF-16, a supplementary character starts with a high surrogate, so one scan for that
		// unit is enough. An unpaired high surrogate is rejected as well.
		for ( char c : field.toString().toCharArray() ) {
			if ( Character.isHighSurrogate( c ) ) {
				return true;
			}
		}
		return false;
	}
}
