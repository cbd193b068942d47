/*
 * SwitchPreference that reports each change to a listener as the preference key plus the new
 * on/off state. Every constructor registers the preference as its own change listener.
 * onPreferenceChange converts the new value to a boolean and always accepts it. The listener
 * starts as a no-op object.
 */
package com.evverel.custom;

import android.content.Context;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class CustomSwitchPreference extends SwitchPreference implements Preference.OnPreferenceChangeListener {

    private OnToggleListener mToggleListener = new EmptyToggleListener();

    public interface OnToggleListener {
        void onToggle(String key, boolean isToggledOn);
    }

    public CustomSwitchPreference(Context context) {
        super(context);
        initialize();
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // Preference keeps a single change listener, so setting another one later stops these
        // reports.
        setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // parseBoolean gives true only for "true" in any case, and any other value reads as off.
        mToggleListener.onToggle(preference.getKey(), Boolean.parseBoolean(newValue.toString()));

        // Returning true lets the new state be stored.
        return true;
    }

    public void applyToggleListener(OnToggleListener toggleListener) {
        mToggleListener = toggleListener == null ? new EmptyToggleListener() : toggleListener;
    }

    private class EmptyToggleListener implements OnToggleListener {
        @Override
        public void onToggle(String key, boolean isToggledOn) {
            // do nothing
        }
    }
}
