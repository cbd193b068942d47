/*
 * Shows the gifts screen as its own activity. It sets up the gifts layout with a themed toolbar, a
 * black status bar, a dismiss home icon and a title. It then places GiftsFragment in the container
 * once.
 */
package com.evverel.features.gifts

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.evverel.R
import com.evverel.features.profile.GiftsFragment
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.util.theme.ThemeUtils

class GiftsActivity : OnResultSubscriptionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()
        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores the existing one and adding again would stack a second copy in the container.
        if (savedInstanceState == null) applyFragmentToActivity()
    }

    private fun setupLayout() {
        setContentView(R.layout.activity_gifts)
        makeStatusBarBlack()
        val toolbar = findViewById<Toolbar>(R.id.applicationToolbar)
        setSupportActionBar(toolbar)
        ThemeUtils.applyThemeColorFilter(this, toolbar.background)
        applyHomeIcon(R.drawable.ic_action_dismiss)
        setTitle(R.string.profile_gifts)
    }

    private fun applyFragmentToActivity() {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.currentFragmentContainer, GiftsFragment())
            .commit()
    }
}
