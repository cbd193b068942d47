/*
 * Keeps an online-status text view in step with a switch preference. Binding finds the view and
 * shows the stored checked state. Each switch change then goes through onPreferenceChange, which
 * passes the new value to the same view before the state is stored.
 */
package com.evverel.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.evverel.R;
import com.evverel.core.view.OnlineStatusTextView;

public class OnlineStatusPreference extends CustomSwitchPreference implements Preference.OnPreferenceChangeListener {

    /**
     * Null until the first bind, and after any bind whose layout lacks the view, so both users
     * check for null.
     */
    private OnlineStatusTextView onlineStatusTextView;

    public OnlineStatusPreference(final Context context) {
        super(context);
    }

    public OnlineStatusPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public OnlineStatusPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // A preference holds one change listener, so one set later by other code would replace
        // this and stop the view updates.
        setOnPreferenceChangeListener(this);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The layout may not have this view. The reference is kept so later switch changes can
        // update it.
        onlineStatusTextView = holder.itemView.findViewById(R.id.onlineStatus);
        if (onlineStatusTextView != null) {
            onlineStatusTextView.setIsOnline(this.isChecked());
        }
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // newValue is read through toString(). Returning true accepts and stores the new switch
        // state.
        boolean onlineStatusSwitchState = Boolean.parseBoolean(newValue.toString());
        if (onlineStatusTextView != null) {
            onlineStatusTextView.setIsOnline(onlineStatusSwitchState);
        }
        return true;
    }

}
