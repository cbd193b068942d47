/*
 * A language list preference that differs from a plain ListPreference only in showing its
 * selection dialog title as a bold copy of the preference title.
 */
package com.evverel.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.evverel.util.TypefaceUtils;

public class ChooseLanguagePreference extends ListPreference {

    public ChooseLanguagePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ChooseLanguagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChooseLanguagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseLanguagePreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The dialog title is rebuilt on every bind, before super binds the row, so it follows any
        // change to the title.
        super.setDialogTitle(TypefaceUtils.createBoldText(super.getTitle()));
        super.onBindViewHolder(holder);
    }
}
