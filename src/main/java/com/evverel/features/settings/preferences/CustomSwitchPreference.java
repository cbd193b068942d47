/*
 * Binds a switch preference so that the row's AppCompatTextViews wrap onto several lines. Before
 * the superclass binds, it detaches any checked-change listener from the switch widget, then syncs
 * the widget's checked state and on/off texts from the preference. applyToggleListener turns each
 * preference change into a callback carrying the key and the new boolean.
 */
package com.evverel.features.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.evverel.R;

public class CustomSwitchPreference extends SwitchPreference {

    public CustomSwitchPreference(Context context) {
        super(context);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        makeViewMultiLine(holder.itemView);

        // clear the switch listener and sync its state and texts
        final View switchWidget = holder.itemView.findViewById(R.id.switchWidget);
        // Only a Checkable found under R.id.switchWidget is synced; a layout without one goes
        // straight to the superclass bind.
        if ((switchWidget != null) && (switchWidget instanceof Checkable)) {
            // Clearing the listener first keeps the setChecked below from firing a listener left
            // on a reused view by an earlier bind.
            if(switchWidget instanceof SwitchCompat) {
                ((SwitchCompat) switchWidget).setOnCheckedChangeListener(null);
            }
            ((Checkable) switchWidget).setChecked(isChecked());
            // On and off texts can only be set on a SwitchCompat; other Checkable widgets only get
            // their state.
            if(switchWidget instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) switchWidget;
                switchCompat.setTextOn(getSwitchTextOn());
                switchCompat.setTextOff(getSwitchTextOff());
            }
        }

        super.onBindViewHolder(holder);
    }

    private void makeViewMultiLine(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            final int contentContainerChildCount = parent.getChildCount();
            for (int i = 0; i < contentContainerChildCount; i++) {
                makeViewMultiLine(parent.getChildAt(i));
            }
        } else if (view instanceof AppCompatTextView) {
            ((AppCompatTextView)view).setSingleLine(false);
        }
    }

    /**
     * Reports each user toggle to the listener with the preference key; the older versions'
     * services screens use it. The change listener is set only here, so a preference that gets no
     * toggle listener keeps its own.
     */
    public interface OnToggleListener {
        void onToggle(String key, boolean isToggledOn);
    }

    /**
     * Passing null removes any change listener, including one a subclass set for itself; otherwise
     * the wrapper replaces it.
     */
    public void applyToggleListener(final OnToggleListener toggleListener) {
        setOnPreferenceChangeListener(toggleListener == null ? null : new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(androidx.preference.Preference preference, Object newValue) {
                // Boolean.parseBoolean ignores case, so "true" or "TRUE" give true and any other
                // text gives false; returning true lets the new value be applied.
                toggleListener.onToggle(preference.getKey(), Boolean.parseBoolean(newValue.toString()));
                return true;
            }
        });
    }
}
