/*
 * Notifies the shared PageTracker each time this preference screen resumes; nothing is reported on
 * pause.
 */
package com.evverel.core.fragment;

import androidx.preference.PreferenceFragmentCompat;

import com.evverel.core.stats.page.PageTracker;

public abstract class BasePagePreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.getInstance().onPreferenceScreenAppeared(this);
    }

}
