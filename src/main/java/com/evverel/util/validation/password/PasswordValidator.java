/*
 * Validates a password and calls exactly one listener method per call. Checks run in this order:
 * empty, fewer than six UTF-16 chars, a char outside printable non-space ASCII, a match on a fixed
 * weak list, then a single repeated character. The first failing check decides the callback, so
 * "ab cd" is reported as too short even though its space would also fail the pattern.
 */
package com.evverel.util.validation.password;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class PasswordValidator {

	/**
	 * The list is matched exactly and case-sensitively, so "Password" is not caught by it.
	 */
	private static final List<String> WEAK_PASSWORDS = Arrays.asList(
			"123456",
			"654321",
			"123123",
			"121212",
			"131313",
			"1234567",
			"12345678",
			"123456789",
			"112233",
			"696969",
			"987654",
			"password",
			"monkey",
			"secret",
			"trustno1",
			"password1",
			"letmein",
			"master",
			"abc123",
			"iceman",
			"dragon",
			"qwerty",
			"asdasd",
			"qweqwe",
			"qwdqwd",
			"qazwsx",
			"q1w2e3" );
	private final PasswordValidationListener listener;
	private final Pattern                    validationPattern;

	public interface PasswordValidationListener {
		void onPasswordEmpty();

		void onPasswordTooShort();

		void onInvalidCharactersIncluded();

		void onPasswordTooWeak();

		void onPasswordOK();
	}

	public PasswordValidator( PasswordValidationListener listener ) {
		this.listener = listener;
		// Printable ASCII characters only, no spaces
		this.validationPattern = Pattern.compile( "^[\\x21-\\x7E]+$" );
	}

	public void validatePassword( String password ) {
		if ( TextUtils.isEmpty( password ) ) {
			listener.onPasswordEmpty();
		} else if ( password.length() < 6 ) {
			listener.onPasswordTooShort();
		} else if ( !validationPattern.matcher( password ).matches() ) {
			listener.onInvalidCharactersIncluded();
		} else if ( WEAK_PASSWORDS.contains( password ) ) {
			listener.onPasswordTooWeak();
		} else if ( isRepeatedCharSequence( password ) ) {
			listener.onPasswordTooWeak();
		} else {
			listener.onPasswordOK();
		}
	}

	private boolean isRepeatedCharSequence( String password ) {
		// This runs only after the length check has passed, so the string has at least six chars
		// and charAt(0) is always valid. For example, "aaaaaa" returns true and "aaaaab" returns
		// false.
		char firstChar = password.charAt( 0 );
		for ( int i = 1; i < password.length(); i++ ) {
			char c = password.charAt( i );
			if ( c != firstChar ) {
				return false;
			}
		}
		return true;
	}
}
