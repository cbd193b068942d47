/*
 * Checks the text of a registration field against length and pattern rules and reports the outcome
 * through a callback. The caller builds a validator for one view, may attach a callback with
 * applyCallback, then calls trigger. trigger queues the check on the view's own message queue. The
 * view's id picks a Constraint. A passing value for the user id or password is then compared with
 * the forbidden words. Length and format failures set an error on the view and report false.
 */
package com.evverel.utils.validation;

import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.util.validation.EmptyValidatorCallback;
import com.evverel.util.validation.OnValidateCallback;
import com.evverel.util.log.Logger;

import java.util.regex.Pattern;

public class RegistrationFieldValidator {

    private final TextView mValidatingView;
    private final String[] mForbiddenWords;
    /**
     * Starts as a no-op callback so the validator can report results even when none was attached;
     * the field is never null.
     */
    private OnValidateCallback mCallback = new EmptyValidatorCallback();

    private enum ValidationResult {
        SUCCESS,
        ERROR_SHORT,
        ERROR_PATTERN
    }

    private enum Constraint {
        /**
         * The pattern needs a letter followed by at least one letter, digit or underscore, so
         * "1abc" fails and "ab" passes the pattern but fails the minimum length of 3.
         */
        UID(3, 40, "^[a-zA-Z][a-zA-Z0-9_]+$"),
        FULL_NAME(1, 30, "\\A[^[:cntrl:]\\<>/&]*\\z"),
        EMAIL(6, 50, Patterns.EMAIL_ADDRESS),
        /**
         * Accepts only printable ASCII characters other than space, so a password with a space or
         * any non-ASCII letter fails the format check.
         */
        PASSWORD(6, 20, "^[\\x21-\\x7E]+$");

        private final int mMinimalLength;
        private final int mMaximalLength;
        private final Pattern mValidationPattern;

        private Constraint(int minimalLength, int maximalLength, final String pattern) {
            this(minimalLength, maximalLength, Pattern.compile(pattern));
        }

        private Constraint(int minimalLength, int maximalLength, Pattern pattern) {
            mMinimalLength = minimalLength;
            mMaximalLength = maximalLength;
            mValidationPattern = pattern;
        }

        /**
         * Checks run in order and stop at the first failure. Example for UID: "ab" gives
         * ERROR_SHORT, and a 41-character name gives ERROR_PATTERN before the regex runs.
         */
        ValidationResult validate(final String fieldText) {
            ValidationResult validationStatus = ValidationResult.SUCCESS;
            if (fieldText.length() < mMinimalLength) {
                validationStatus = ValidationResult.ERROR_SHORT;
            } else if (fieldText.length() > mMaximalLength) {
                // A value that is too long has no result of its own and is reported as a wrong
                // format.
                validationStatus = ValidationResult.ERROR_PATTERN;
            } else if (!mValidationPattern.matcher(fieldText).matches()) {
                validationStatus = ValidationResult.ERROR_PATTERN;
            }
            return validationStatus;
        }
    }

    public RegistrationFieldValidator(TextView toValidate, String[] forbiddenWords) {
        mValidatingView = toValidate;
        mForbiddenWords = forbiddenWords;
    }

    public RegistrationFieldValidator applyCallback(final OnValidateCallback callback) {
        // Passing null puts back the no-op callback rather than storing null.
        mCallback = (callback == null) ? new EmptyValidatorCallback() : callback;
        return this;
    }

    public void trigger() {
        // Posting defers the check until the view's queue runs it, so trigger returns before any
        // callback fires.
        mValidatingView.post(new Runnable() {
            @Override
            public void run() {
                validate();
            }
        });
    }

    private void validate() {
        if (mValidatingView.getVisibility() != View.VISIBLE) {
            // a view that is not visible always passes validation
            mCallback.validated(true, mValidatingView);
        } else {
            // The view id decides which constraint applies. The switch has a case for four ids
            // only.
            switch (mValidatingView.getId()) {
                case R.id.editTextUserId:
                    performValidationFor(Constraint.UID);
                    break;
                case R.id.editTextUserFullName:
                    performValidationFor(Constraint.FULL_NAME);
                    break;
                case R.id.editTextUserPassword:
                    performValidationFor(Constraint.PASSWORD);
                    break;
                case R.id.editTextUserEmail:
                    performValidationFor(Constraint.EMAIL);
                    break;
            }
        }
    }

    private void performValidationFor(final Constraint constraint) {
        final String validatedString = mValidatingView.getText().toString();
        final ValidationResult constraintResult = constraint.validate(validatedString);
        switch (constraintResult) {
            case SUCCESS:
                performReservedWordsCheck(constraint);
                break;
            case ERROR_SHORT:
                // The plural is chosen by the minimum length, and the same number fills the
                // format. UID, for example, gives a message built from 3.
                final String minimumCharsError = mValidatingView.getContext().getResources()
                        .getQuantityString(R.plurals.errors_minimum_chars, constraint.mMinimalLength);
                applyErrorToValidatingView(String.format(minimumCharsError, constraint.mMinimalLength));
                mCallback.validated(false, mValidatingView);
                break;
            case ERROR_PATTERN:
                applyErrorToValidatingView(mValidatingView.getContext().getString(R.string.errors_wrong_format));
                mCallback.validated(false, mValidatingView);
                break;
        }
    }

    private void applyErrorToValidatingView(final String errorMessage) {
        try {
            mValidatingView.setError(errorMessage);
        } catch (NullPointerException e) {
            Logger.d(RegistrationFieldValidator.class.getSimpleName(), "View has lost context, re-apply when back");
        }
    }

    private void performReservedWordsCheck(final Constraint constraint) {
        // only the user id and the password are checked against reserved words
        switch (constraint) {
            case UID:
                if (matchesReservedWords()) {
                    mValidatingView.setError(mValidatingView.getContext().getString(R.string.errors_already_taken));
                } else {
                    mCallback.validated(true, mValidatingView);
                }
                break;
            case FULL_NAME:
            case EMAIL:
                mCallback.validated(true, mValidatingView);
                break;
            case PASSWORD:
                if (matchesReservedWords()) {
                    mValidatingView.setError(mValidatingView.getContext().getString(R.string.signup_password_is_weak));
                } else {
                    mCallback.validated(true, mValidatingView);
                }
                break;
        }
    }

    /**
     * A match needs the whole field text to equal a word exactly, case included, so "Admin" does
     * not match "admin".
     */
    private boolean matchesReservedWords() {
        final String validatedWord = mValidatingView.getText().toString();
        for (String reservedWord : mForbiddenWords) {
            if (reservedWord.equals(validatedWord)) {
                return true;
            }
        }
        return false;
    }
}
