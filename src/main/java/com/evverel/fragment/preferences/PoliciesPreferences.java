/*
 * Shows the policy preferences and a disabled entry displaying the app version. A tap on any
 * preference passes that preference's extras to the attached callback, then continues with the
 * default handling. Without an attached callback, taps only get the default handling.
 */
package com.evverel.fragment.preferences;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.evverel.R;
import com.evverel.util.log.Logger;

public class PoliciesPreferences extends PreferenceFragment {

    public interface OnPreferenceItemSelectedCallback {
        void onSelected(Bundle extras);
    }

    private class EmptyCallback implements OnPreferenceItemSelectedCallback {
        @Override
        public void onSelected(Bundle extras) {}
    }

    /**
     * The no-op default keeps mCallback non-null before or without attachCallback.
     */
    private OnPreferenceItemSelectedCallback mCallback = new EmptyCallback();

    public PoliciesPreferences attachCallback(OnPreferenceItemSelectedCallback callback) {
        mCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.polices_preferences);
        setupApplicationVersion();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The callback runs before the superclass handling of the same click.
        mCallback.onSelected(preference.getExtras());
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private void setupApplicationVersion() {
        Preference appVersion = findPreference(getString(R.string.preferencePolicesAppVersionKey));
        // Disabled so the version entry works as a label, not a tappable item.
        appVersion.setEnabled(false);
        appVersion.setTitle(getApplicationVersion(getActivity()));
    }

    private String getApplicationVersion(Context context) {
        // The localized prefix is kept alone if the package lookup fails; otherwise versionName is
        // appended.
        String version = getString(R.string.misc_messages_ask_fm_version);
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version += packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("PolicesPreferences","Cannot load application version", e);
        }
        return version;
    }

}
