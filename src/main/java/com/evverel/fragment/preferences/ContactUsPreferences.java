/*
 * Shows the contact options from a preference resource. Tapping any entry opens an email intent
 * built from that preference's key, and the tap is always reported as handled.
 */
package com.evverel.fragment.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.evverel.R;
import com.evverel.util.email.EmailUtils;

public class ContactUsPreferences extends PreferenceFragment  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.contact_us_preferences);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        EmailUtils.openEmailIntent(getActivity(), preference.getKey());
        return true;
    }

}
