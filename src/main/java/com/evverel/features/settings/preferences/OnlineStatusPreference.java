/*
 * Keeps an online-status view in the switch row in step with the switch. On each bind it sets the
 * view from isChecked, and on each change from the incoming value. The attribute-taking
 * constructors register this instance as its own change listener; the context-only constructor
 * does not, so changes made through it leave the view alone.
 */
package com.evverel.features.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.evverel.R;
import com.evverel.core.view.OnlineStatusTextView;

public class OnlineStatusPreference extends CustomSwitchPreference implements Preference.OnPreferenceChangeListener {
    /**
     * Holds the view from the most recent bind, or null before any bind or when the row has none.
     */
    private OnlineStatusTextView onlineStatusTextView;

    public OnlineStatusPreference(Context context) {
        super(context);
    }

    public OnlineStatusPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public OnlineStatusPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // A later applyToggleListener call replaces this listener, and the status view then stops
        // following changes.
        setOnPreferenceChangeListener(this);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The superclass bind runs first, so the status view is read after the switch has been
        // synced.
        super.onBindViewHolder(holder);
        onlineStatusTextView = holder.itemView.findViewById(R.id.onlineStatus);
        if (onlineStatusTextView != null) {
            onlineStatusTextView.setIsOnline(isChecked());
        }
    }


    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final boolean isOnline = Boolean.parseBoolean(newValue.toString());
        if (onlineStatusTextView != null) {
            onlineStatusTextView.setIsOnline(isOnline);
        }

        // Returning true lets the new checked value be stored; the view was already updated with
        // that value.
        return true;
    }
}
