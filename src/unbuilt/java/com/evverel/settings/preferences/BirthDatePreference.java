/*
 * A preference row that opens a date picker, pre-filled with the date parsed from the row's
 * summary, and reports the picked birth date through a listener. A pick equal to the summary is
 * ignored. Any other pick goes to onBirthDateUpdated as a formatted string if it passes the age
 * check, or to reportUnderage if it does not. The dialog is added to the host activity's fragment
 * manager under the tag "birthday_" plus the key, and onAttached uses that tag to reconnect to a
 * dialog that already exists.
 */
package com.evverel.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import com.evverel.core.dialog.DatePickDialog;
import com.evverel.settings.SettingsActivity;
import com.evverel.util.datetime.DateTimeUtils;

import java.util.Date;

public class BirthDatePreference extends Preference implements DatePickDialog.OnDateUpdateListener {

    /**
     * The listener starts as a no-op, so onDateUpdated can call it before any listener is set.
     */
    private OnBirthDateChangeListener callback = new EmptyCallback();

    public BirthDatePreference(Context context) {
        super(context);
    }

    public BirthDatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirthDatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BirthDatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnBirthDateChangeListener(OnBirthDateChangeListener listener) {
        callback = listener;
    }

    @Override
    protected void onClick() {
        super.onClick();
        openDatePicker();
    }

    /**
     * Finds a picker dialog already held by the fragment manager under this preference's tag and
     * makes this instance its listener, so a pick made in that dialog still reaches the
     * preference.
     */
    @Override
    public void onAttached() {
        super.onAttached();
        DatePickDialog dialog = getDialogByTagName();
        if (dialog != null) {
            dialog.withListener(this);
        }
    }

    /**
     * The context must be a SettingsActivity; the lookup returns null when no fragment has the
     * tag.
     */
    private DatePickDialog getDialogByTagName() {
        return (DatePickDialog) ((SettingsActivity) getContext()).getFragmentManager().findFragmentByTag(getTag());
    }

    /**
     * The millisecond value is formatted first and compared with the summary text, and the
     * validity check runs only when the date has changed. This method never changes the summary
     * itself.
     */
    @Override
    public void onDateUpdated(Long userPickedDate) {
        String birthDate = DateTimeUtils.formatDate(userPickedDate);
        if (isBirthDayChanged(birthDate)) {
            if (isPickedDateValid(new Date(userPickedDate))) {
                callback.onBirthDateUpdated(birthDate);
            } else {
                callback.reportUnderage();
            }
        }
    }

    private void openDatePicker() {
        // The dialog opens on the date currently shown in the summary, or on null when there is no
        // summary.
        DatePickDialog picker = DatePickDialog.newInstance(getCurrentProfileFieldDate()).withListener(this);
        AppCompatActivity activity = (AppCompatActivity) getContext();
        // This tag is the one getDialogByTagName looks up in onAttached.
        activity.getFragmentManager().beginTransaction().add(picker, getTag()).commit();
    }

    private Date getCurrentProfileFieldDate() {
        return getSummary() == null ? null : DateTimeUtils.parseDateStrict(getSummary().toString());
    }

    private boolean isBirthDayChanged(String newDate) {
        // A null summary counts as changed, so the first pick is always passed on.
        return getSummary() == null || !getSummary().equals(newDate);
    }

    private boolean isPickedDateValid(Date pickedDate) {
        // A date is valid only if it is strictly before the time given by
        // DateTimeUtils.getMinAge(); a date equal to that time goes to reportUnderage.
        return pickedDate != null && pickedDate.before(DateTimeUtils.getMinAge().getTime());
    }

    /**
     * For example, the key "birth" gives the tag "birthday_birth".
     */
    private String getTag() {
        return "birthday_" + getKey();
    }

    private class EmptyCallback implements OnBirthDateChangeListener {

        @Override
        public void onBirthDateUpdated(String newValue) {
            // nothing to do
        }

        @Override
        public void reportUnderage() {
            // nothing to do
        }
    }

    public interface OnBirthDateChangeListener {
        void onBirthDateUpdated(String newValue);
        void reportUnderage();
    }

}
