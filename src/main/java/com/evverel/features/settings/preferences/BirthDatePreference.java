/*
 * Shows a birth date as the row's summary and opens a date picker dialog on click, seeded with
 * that summary's date. The dialog is added to the activity's fragment manager under a tag built
 * from the preference key. After recreation, onAttached finds the dialog by that tag and binds it
 * back to this preference. A picked date is formatted and compared with the summary, and only a
 * changed date goes on. It goes to the listener as an update if it falls before the minimum-age
 * cutoff, and as underage otherwise.
 */
package com.evverel.features.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import com.evverel.core.dialog.DatePickDialog;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.util.datetime.DateTimeUtils;

import java.util.Date;

public class BirthDatePreference extends Preference implements DatePickDialog.OnDateUpdateListener {

    /**
     * Starts as a listener that ignores both events, so a picked date is dropped until a real
     * listener is set.
     */
    private OnBirthDateChangeListener callback = new EmptyCallback();

    public BirthDatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BirthDatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BirthDatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirthDatePreference(Context context) {
        super(context);
    }

    public void setOnBirthDateChangeListener(OnBirthDateChangeListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onClick() {
        super.onClick();
        openDatePicker();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        final DatePickDialog datePickDialog = getDialogByTagName();
        // Null when no dialog with this tag is in the fragment manager; only an existing dialog is
        // bound to this instance.
        if (null != datePickDialog) {
            datePickDialog.withListener(this);
        }
    }

    private DatePickDialog getDialogByTagName() {
        return (DatePickDialog) (((SettingsActivity)getContext()).getFragmentManager().findFragmentByTag(getTag()));
    }

    @Override
    public void onDateUpdated(Long date) {
        Date pickedDate;
        final String formattedDate = DateTimeUtils.formatDate(date);

        // The check compares formatted strings, so a pick that formats to the current summary does
        // nothing, while a null summary always counts as a change.
        if (isBirthDayChanged(formattedDate)) {
            pickedDate = new Date(date);
            // The date must be strictly before the minimum-age cutoff; a date equal to it is
            // reported as underage.
            if (isPickedDateValid(pickedDate)) {
                callback.onBirthDateUpdated(formattedDate);
            } else {
                callback.reportUnderage();
            }
        }
    }

    private void openDatePicker() {
        final DatePickDialog instance = DatePickDialog.newInstance(getCurrentProfileFieldDate()).withListener(this);
        ((AppCompatActivity)getContext()).getFragmentManager().beginTransaction()
                .add(instance, getTag())
                .commit();
    }

    private Date getCurrentProfileFieldDate() {
        // With no summary the picker is seeded with null; otherwise the summary text is parsed
        // back with the strict parser.
        if (null == getSummary()) {
            return null;
        }
        return DateTimeUtils.parseDateStrict(getSummary().toString());
    }

    private boolean isBirthDayChanged(String newDate) {
        return (null == getSummary()) || (!getSummary().equals(newDate));
    }

    private boolean isPickedDateValid(Date pickedDate) {
        return (null != pickedDate) && pickedDate.before(DateTimeUtils.getMinAge().getTime());
    }

    /**
     * The same tag is used to add the dialog and to find it again, so for key "birth" both use
     * "birthday_birth"; changing one without the other stops the listener from being restored.
     */
    private String getTag() {
        return "birthday_" + getKey();
    }

    public interface OnBirthDateChangeListener {
        void onBirthDateUpdated(String date);
        void reportUnderage();
    }

    private class EmptyCallback implements OnBirthDateChangeListener {

        @Override
        public void onBirthDateUpdated(String date) {}

        @Override
        public void reportUnderage() {}
    }
}
