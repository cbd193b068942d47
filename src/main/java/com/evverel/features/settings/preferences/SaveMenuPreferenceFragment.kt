package com.evverel.features.settings.preferences

import android.view.Menu
import android.view.MenuInflater
import androidx.preference.PreferenceFragmentCompat
import com.evverel.R

/**
 * Preference screen with a save action (R.id.actionPreferenceSave) in the options menu; subclasses
 * call setHasOptionsMenu(true) and handle the action in onOptionsItemSelected.
 */
abstract class SaveMenuPreferenceFragment : PreferenceFragmentCompat() {

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_preference_save, menu)
    }
}
