/*
 * Settings entry for a birth date: a click opens a date picker dialog, seeded with the date parsed
 * from the current summary and added under a tag built from the preference key. The chosen date
 * returns through onDateUpdated, which ignores a date equal to the summary and otherwise calls the
 * listener with the formatted date or, if it is not before the minimum-age date, with
 * reportUnderage. onAttachedToActivity finds a shown picker by the same tag and points it back at
 * this preference.
 */
package com.evverel.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;

import com.evverel.core.dialog.DatePickDialog;
import com.evverel.util.datetime.DateTimeUtils;

import java.util.Date;

/**
 * Preference that lets the user pick a birth date and reports the change to its listener.
 */
public class BirthDatePreference extends Preference implements DatePickDialog.OnDateUpdateListener {

    /**
     * Starts as a do-nothing listener so onDateUpdated can call it before
     * setOnBirthDateChangeListener is used.
     */
    private OnBirthDateChangeListener callback = new EmptyCallback();

    public BirthDatePreference(Context context) {
        super(context);
    }

    public BirthDatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirthDatePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BirthDatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnBirthDateChangeListener(OnBirthDateChangeListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onClick() {
        super.onClick();
        openDatePicker();
    }

    /**
     * Re-attaches this preference as listener to a picker dialog that is already shown.
     */
    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        DatePickDialog fragment = getDialogByTagName();
        if (fragment != null) {
            fragment.withListener(this);
        }
    }

    private DatePickDialog getDialogByTagName() {
        // The context must be a SettingsActivity here, while openDatePicker casts it to
        // AppCompatActivity; both use the same fragment manager, so the tag lookup finds the
        // dialog added there.
        return (DatePickDialog) ((SettingsActivity) getContext()).getFragmentManager().findFragmentByTag(getTag());
    }

    @Override
    public void onDateUpdated(Long date) {
        String birthDate = DateTimeUtils.formatDate(date);
        // The summary holds the last formatted date, so picking the day already shown is a no-op.
        if (isBirthDayChanged(birthDate)) {
            if (isPickedDateValid(new Date(date))) {
                callback.onBirthDateUpdated(birthDate);
            } else {
                callback.reportUnderage();
            }
        }
    }

    private void openDatePicker() {
        Date birthDate = getCurrentProfileFieldDate();
        DatePickDialog datePicker = DatePickDialog.newInstance(birthDate);
        datePicker.withListener(this);
        ((AppCompatActivity) getContext()).getFragmentManager().beginTransaction().add(datePicker, getTag()).commit();
    }

    private Date getCurrentProfileFieldDate() {
        if (getSummary() == null) {
            return null;
        }
        return DateTimeUtils.parseDateStrict(getSummary().toString());
    }

    private boolean isBirthDayChanged(String birthDate) {
        return getSummary() == null || !getSummary().equals(birthDate);
    }

    private boolean isPickedDateValid(Date date) {
        // Strictly before: a date equal to the minimum-age instant counts as underage.
        return date != null && date.before(DateTimeUtils.getMinAge().getTime());
    }

    private String getTag() {
        return "birthday_" + getKey();
    }

    interface OnBirthDateChangeListener {
        void onBirthDateUpdated(String updatedDate);

        void reportUnderage();
    }

    private class EmptyCallback implements OnBirthDateChangeListener {
        @Override
        public void onBirthDateUpdated(String updatedDate) {
        }

        @Override
        public void reportUnderage() {
        }
    }
}
