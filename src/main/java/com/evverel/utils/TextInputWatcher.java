/*
 * Attaches a delayed text watcher to a text view. Each time that watcher reports input done, it
 * validates the view's text against the given restriction strings and hands the outcome to the
 * callback.
 */
package com.evverel.utils;

import android.widget.TextView;

import com.evverel.util.validation.DelayedTextWatcher;
import com.evverel.util.validation.OnValidateCallback;
import com.evverel.utils.validation.RegistrationFieldValidator;

public class TextInputWatcher implements DelayedTextWatcher.InputDoneListener {
    private final TextView mTextView;
    private final OnValidateCallback mValidateCallback;
    private final String[] mRestrictions;

    public TextInputWatcher(TextView textView, OnValidateCallback validateCallback, String[] restrictions) {
        mTextView = textView;
        mTextView.addTextChangedListener(new DelayedTextWatcher(this));
        mValidateCallback = validateCallback;
        mRestrictions = restrictions;
    }

    @Override
    public void onInputDone() {
        // A new validator is built on every pause, so no validator state carries over between
        // checks.
        new RegistrationFieldValidator(mTextView, mRestrictions)
                .applyCallback(mValidateCallback).trigger();
    }
}
