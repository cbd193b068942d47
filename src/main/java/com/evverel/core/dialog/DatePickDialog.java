/*
 * Shows a spinner date picker in an alert dialog and returns the chosen date as epoch
 * milliseconds. The starting date travels in the fragment arguments, and `onCreateDialog` loads it
 * into both the picker and the `calendar` field. Each picker change rebuilds `calendar`, and OK
 * passes its time to the update listener. Every close, whether by OK or Cancel, reaches the
 * dismiss listener through `onDismiss`.
 */
package com.evverel.core.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.evverel.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends DialogFragment
                         implements DatePicker.OnDateChangedListener,
                                    DialogInterface.OnClickListener
{

    private static final String PROVIDED_DATE_ARG = "provided";
    private OnDateUpdateListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Holds the date that OK reports. It starts as the provided date and is replaced whenever the
     * picker changes.
     */
    private Calendar calendar;

    public DatePickDialog()
    {
        this.listener = new EmptyUpdateListener();
        this.dismissListener = new EmptyDismissListener();
        this.calendar = Calendar.getInstance ();
    }

    /**
     * Stores the start date in the arguments bundle, so it is available again when
     * `onCreateDialog` runs.
     */
    private static DatePickDialog newInstance(final long dateToShow)
    {
        final DatePickDialog dialog = new DatePickDialog();
        final Bundle arguments = new Bundle();
        arguments.putLong(PROVIDED_DATE_ARG, dateToShow);
        dialog.setArguments(arguments);
        return dialog;
    }

    public static DatePickDialog newInstance(Date dateToDisplay)
    {
        // A null date opens the picker on the current moment.
        final long providedDate = dateToDisplay == null ? System.currentTimeMillis() : dateToDisplay.getTime();
        return newInstance(providedDate);
    }

    public DatePickDialog withListener(final OnDateUpdateListener listener)
    {
        this.listener = listener == null ? new EmptyUpdateListener() : listener;
        return this;
    }


    public DatePickDialog withDismissListener(final DialogInterface.OnDismissListener listener)
    {
        this.dismissListener = listener == null ? new EmptyDismissListener() : listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_date_picker, null);
        builder.setView(view);

        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.spinnerDatePicker);
        initializeDatePicker(datePicker);
        builder.setPositiveButton(R.string.ok, this)
               .setNegativeButton(R.string.cancel, this);
        return builder.create();
    }

    private void initializeDatePicker(final DatePicker datePicker)
    {

        // The calendar carries the provided millis until the user changes the date, so pressing OK
        // at once returns exactly that value.
        this.calendar.setTimeInMillis(getArguments().getLong(PROVIDED_DATE_ARG));
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Days after the current moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.init(year, month, day, this);
    }


    public interface OnDateUpdateListener {
        void onDateUpdated(final Long date);
    }

    @Override public void onDateChanged(final DatePicker view,
                                        final int year,
                                        final int monthOfYear,
                                        final int dayOfMonth)
    {
        // Starts from the current time and then overwrites only year, month and day, so the result
        // keeps today's time of day. For example, picking a different day at 14:30 reports that
        // day at 14:30. `monthOfYear` is zero-based, as `Calendar.MONTH` expects.
        this.calendar = Calendar.getInstance ();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    @Override public void onClick(final DialogInterface dialog, final int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only OK reports a date. Cancel just dismisses.
            listener.onDateUpdated(calendar.getTimeInMillis());
        }
        dialog.dismiss();
    }

    @Override public void onDismiss(final DialogInterface dialog)
    {
        // Dismissal runs the framework handling first and then the caller's dismiss listener,
        // which never needs a null check because it defaults to a no-op.
        super.onDismiss(dialog);
        dismissListener.onDismiss(dialog);
    }

    private static class EmptyUpdateListener implements OnDateUpdateListener {
        @Override public void onDateUpdated(final Long date) { // EMPTY IMPLEMENTATION
        }
    }

    private static class EmptyDismissListener implements DialogInterface.OnDismissListener {
        @Override public void onDismiss(final DialogInterface dialog) { // EMPTY IMPLEMENTATION
        }
    }

}
