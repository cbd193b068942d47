/*
 * Hosts a GiftsFragment in an activity with its own toolbar, a dismiss-style home icon and the
 * gifts title. onCreate builds the layout on every creation. It adds the fragment only when there
 * is no saved state.
 */
package com.evverel.gifts

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.evverel.R
import com.evverel.profile.GiftsFragment
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.util.theme.ThemeUtils

class GiftsActivity : OnResultSubscriptionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupLayout()
        if (savedInstanceState == null) applyFragmentToActivity()
    }

    private fun setupLayout() {
        // The layout must be set before the toolbar lookup below, because findViewById can only
        // find views once they are inflated.
        setContentView(R.layout.activity_gifts)
        makeStatusBarBlack()
        val toolbar = findViewById<Toolbar>(R.id.applicationToolbar)
        setSupportActionBar(toolbar)
        // The theme colour filter is applied to the toolbar's background drawable after the
        // toolbar becomes the support action bar.
        ThemeUtils.applyThemeColorFilter(this, toolbar.background)
        applyHomeIcon(R.drawable.ic_action_dismiss)
        setTitle(R.string.profile_gifts)
    }

    private fun applyFragmentToActivity() {
        // Adds a new GiftsFragment on first creation only; after a configuration change the
        // restored fragment is kept.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.currentFragmentContainer, GiftsFragment())
            .commit()
    }

}
