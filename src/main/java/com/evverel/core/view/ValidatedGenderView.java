/*
 * A gender field whose validity depends on a stored genderId rather than on its text. setGenderId
 * stores the id and, for the female and male ids, writes the matching label and clears the error.
 * isValidated rejects the placeholder and error texts, then reports whether genderId is one of the
 * two ids, showing the error in the OpenFunnelErrorView when it is not. Once a callback is set,
 * onInputDone hides the error whenever a valid id is stored. The error view must be set before
 * validation or selection, because it is used without a null check.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.evverel.R;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.util.validation.DelayedTextWatcher;
import com.evverel.util.validation.EmptyValidatorCallback;
import com.evverel.util.validation.OnValidateCallback;

public class ValidatedGenderView extends AppCompatEditText implements DelayedTextWatcher.InputDoneListener {

    /**
     * Only these two ids count as a selection; 0, the starting value, and any other id fail
     * validation.
     */
    private static final int GENDER_FEMALE = 1;
    private static final int GENDER_MALE = 2;

    private OnValidateCallback validationCallback;
    private int genderId;
    private OpenFunnelErrorView openFunnelErrorView;

    public ValidatedGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        validationCallback = new EmptyValidatorCallback();
        genderId = 0;
    }

    public ValidatedGenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        validationCallback = new EmptyValidatorCallback();
        genderId = 0;
    }

    public void setOnValidationCallback(OnValidateCallback validationCallback) {
        if (validationCallback != null) {
            this.validationCallback = validationCallback;
            addTextChangedListener(new DelayedTextWatcher(this, 100));
        }
    }

    public void setOpenFunnelErrorView(OpenFunnelErrorView openFunnelErrorView) {
        this.openFunnelErrorView = openFunnelErrorView;
    }

    public int getGenderId() {
        return genderId;
    }

    /**
     * Ids other than 1 and 2 are stored but change neither the text nor the error display.
     */
    public void setGenderId(int genderId) {
        this.genderId = genderId;
        switch (genderId) {
            case GENDER_FEMALE:
                setText(R.string.misc_messages_female);
                applyValidInput();
                break;
            case GENDER_MALE:
                setText(R.string.misc_messages_male);
                applyValidInput();
                break;
        }
    }

    /**
     * Both string checks return false before genderId is looked at, so the callback is not called
     * for them.
     */
    public boolean isValidated(boolean executeCallback) {
        String gender = getText().toString();

        if(gender.equals(getContext().getString(R.string.misc_messages_gender))) {
            applyInvalidInputError(R.string.errors_please_indicate_your_gender);
            return false;
        }

        if(gender.equals(getContext().getString(R.string.errors_please_indicate_your_gender))) {
            return false;
        }

        // With executeCallback true, validateGender runs twice, so an invalid id shows the error
        // twice; both runs give the same result because genderId does not change in between.
        if (executeCallback) {
            validationCallback.validated(validateGender(), this);
        }

        return validateGender();
    }

    @Override
    public void onInputDone() {
        // This only hides the error; unlike the birthday field, it never shows one and never calls
        // the callback.
        if(genderId == GENDER_FEMALE || genderId == GENDER_MALE) {
            resetErrorMessage();
        }
    }

    private boolean validateGender() {
        boolean isSelected = genderId == GENDER_FEMALE || genderId == GENDER_MALE;

        if (!isSelected) {
            applyInvalidInputError(R.string.errors_please_indicate_your_gender);
        }

        return isSelected;
    }

    private void applyInvalidInputError(int messageId) {
        openFunnelErrorView.showErrorMessage(getContext().getString(messageId));
    }

    /**
     * Resets the tag to false and hides the error; it is called only after setGenderId writes a
     * valid label.
     */
    private void applyValidInput() {
        this.setTag(false);
        resetErrorMessage();
    }

    private void resetErrorMessage(){
        openFunnelErrorView.hideErrorMessage();
    }
}
