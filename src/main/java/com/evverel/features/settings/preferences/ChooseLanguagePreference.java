/*
 * Behaves as a plain list preference, except that its choice dialog is titled with the preference
 * title in bold.
 */
package com.evverel.features.settings.preferences;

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

    /**
     * The dialog title is rebuilt from the current title on every bind before the superclass binds
     * the row, so a title changed later appears in bold once the row is bound again.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {

        // set bold title
        setDialogTitle(TypefaceUtils.createBoldText(getTitle()));

        super.onBindViewHolder(holder);
    }

}
