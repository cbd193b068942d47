/*
 * Receives one of three outcomes of an email check: valid, empty, or malformed.
 */
package com.evverel.util.email;

public interface EmailValidatorCallback {
    void onEmailOK();
    void onEmailEmpty();
    void onInvalidEmailPattern();
}
