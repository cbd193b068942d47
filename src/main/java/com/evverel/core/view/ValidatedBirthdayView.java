/*
 * A birthday text field that checks its text as a date and shows or hides an error in a separately
 * supplied OpenFunnelErrorView. Once a callback is set, a DelayedTextWatcher reports finished
 * input through onInputDone, which passes changed text to the callback's dataChanged. isValidated
 * rejects the placeholder and error texts, then parses the text and compares it with the current
 * date and the bounds from DateTimeUtils. The view's tag is set to true only when the date passes
 * those checks but is later than the minimum-age date. setOpenFunnelErrorView must be called
 * before validation, since every error path uses that view without a null check.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.evverel.R;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.util.datetime.DateTimeUtils;
import com.evverel.util.validation.DelayedTextWatcher;
import com.evverel.util.validation.EmptyValidatorCallback;
import com.evverel.util.validation.OnValidateCallback;

import java.util.Calendar;

public class ValidatedBirthdayView extends AppCompatEditText implements DelayedTextWatcher.InputDoneListener {

    /**
     * Starts as an EmptyValidatorCallback so the calls below never hit null; it is replaced only
     * by a non-null callback.
     */
    private OnValidateCallback validationCallback;
    /**
     * Holds the last text sent to dataChanged. applyInvalidInputError also stores the shown error
     * message here, so a later onInputDone with that same text is not reported as changed data.
     */
    private String lastKnownPhrase;
    private OpenFunnelErrorView openFunnelErrorView;

    public ValidatedBirthdayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        validationCallback = new EmptyValidatorCallback();
    }

    public ValidatedBirthdayView(final Context context, final AttributeSet attrs,
                                 final int defStyle) {
        super(context, attrs, defStyle);
        validationCallback = new EmptyValidatorCallback();
    }

    public void setOnValidationCallback(final OnValidateCallback onValidationCallback) {
        if (onValidationCallback != null) {
            this.validationCallback = onValidationCallback;
            // Each non-null call adds another watcher with a delay argument of 100, so calling
            // this twice makes each finished input reach onInputDone once per watcher.
            this.addTextChangedListener(new DelayedTextWatcher(this, 100));
        }

    }

    public void setOpenFunnelErrorView(final OpenFunnelErrorView openFunnelErrorView) {
        this.openFunnelErrorView = openFunnelErrorView;
    }

    /**
     * Only text that gets past the two string checks reaches the date check and the callback, and
     * the callback runs only when executeCallback is true.
     */
    public boolean isValidated(final boolean executeCallback) {
        String birth = getText().toString();

        // The placeholder text counts as missing input and shows the error.
        if (birth.equals(getContext().getString(R.string.misc_messages_birth_date))) {
            applyInvalidInputError(R.string.errors_please_indicate_your_birth_date);
            return false;
        }

        // Text already equal to the error message is rejected without showing the error again.
        if (birth.equals(getContext().getString(R.string.errors_please_indicate_your_birth_date))) {
            return false;
        }

        boolean result = validateBirthDate();

        if (executeCallback) {
            validationCallback.validated(result, this);
        }

        return result;
    }

    @Override
    public void onInputDone() {
        if (!getText().toString().equals(lastKnownPhrase)) {
            lastKnownPhrase = getText().toString();
            validationCallback.dataChanged(lastKnownPhrase, this);
        }
    }

    private boolean validateBirthDate() {
        Calendar currentDate = getCurrentDateTime();
        Calendar birthDate = getBirthDateTime();
        Calendar maxDate = DateTimeUtils.getMaxAge();

        // A date is rejected when it is after now, before getMaxAge, or when isAcceptableOffset
        // returns true for it; a birth date in the future fails the first test.
        if (birthDate.after(currentDate) || birthDate.before(maxDate)
                || DateTimeUtils.isAcceptableOffset(birthDate)) {
            applyInvalidInputError(R.string.errors_please_indicate_your_birth_date);
            // Clearing the text also notifies any registered text watchers.
            this.setText("");
            this.setTag(false);
            return false;
        } else if (isEnteredAgeBelowRequirement(birthDate)) {
            this.setTag(true);
            return false;
        } else {
            applyValidInput();
            return true;
        }
    }

    /**
     * @param birthDate the user input for birthday
     * @return if the age entered is below required age
     */
    private boolean isEnteredAgeBelowRequirement(final Calendar birthDate) {
        Calendar age = DateTimeUtils.getMinAge();
        return birthDate.after(age);
    }

    private void applyInvalidInputError(final int messageId) {
        openFunnelErrorView.showErrorMessage(getContext().getString(messageId));
        lastKnownPhrase = openFunnelErrorView.getErrorMessage();
    }

    /**
     * Reset the field to the initial state
     */
    public void applyValidInput() {
        this.setTag(false);
        resetErrorMessage();
    }

    private void resetErrorMessage() {
        openFunnelErrorView.hideErrorMessage();
    }

    /**
     * @return The current date
     */
    private Calendar getCurrentDateTime() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        return date;
    }

    /**
     * @return The date parsed to BirthDate
     */
    private Calendar getBirthDateTime() {
        Calendar birthDate = Calendar.getInstance();
        // The text goes through DateTimeUtils.parseDateBD, and its result is used directly with
        // setTime.
        birthDate.setTime(DateTimeUtils.parseDateBD(getText().toString()));
        return birthDate;
    }
}
