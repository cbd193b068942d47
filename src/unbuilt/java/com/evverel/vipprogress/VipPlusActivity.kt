/*
 * Hosts the VIP screen and picks its content from the isVipDirectEnabled configuration flag.
 * onCreate sets the layout, styles the toolbar black with an up arrow and a flag-dependent title,
 * and refreshes the tab bar notification count only when the flag is on. It then places either
 * VipPlusPagerFragment or VipProgressFragment in one container. closeActivity lets the progress
 * fragment's actions end the screen.
 */
package com.evverel.vipprogress

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.appcompat.widget.Toolbar
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.extensions.getColorById
import com.evverel.push.TabBarNotificationManager
import org.koin.android.ext.android.inject

class VipPlusActivity : EvveRelActivity(), VipProgressFragment.VipProgressActions {

    /**
     * Lazy, so the configuration is read on first use and that value is kept for the life of this
     * activity instance.
     */
    private val isVipDirectEnabled: Boolean by lazy { AppConfiguration.instance().isVipDirectEnabled }
    private val tabBarNotificationManager: TabBarNotificationManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_plus)
        setupToolbar()
        updateNotificationCountIfNeed()
        // Skipped when restoring state, because the fragment manager re-adds the saved fragment,
        // and replacing it would throw that fragment's state away.
        if (savedInstanceState == null) {
            setupCurrentFragment()
        }
    }

    private fun updateNotificationCountIfNeed() {
        if (isVipDirectEnabled) {
            tabBarNotificationManager.update()
        }
    }

    private fun setupCurrentFragment() {
        if (isVipDirectEnabled) {
            attachVipPlusPagerFragment()
        } else {
            attachVipProgressFragment()
        }
    }

    private fun setupToolbar() {
        // The layout set in onCreate must contain applicationToolbar. supportActionBar is non-null
        // only after setSupportActionBar, so that call has to come first.
        val toolbar: Toolbar = findViewById(R.id.applicationToolbar)
        toolbar.setBackgroundColor(getColorById(R.color.black))
        ViewCompat.setElevation(toolbar, 0f)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setStatusBarColor(R.color.black)
        if (isVipDirectEnabled) {
            setTitle(R.string.vip_progress_side_menu_badge)
        } else {
            // With VIP direct disabled, the title is a format string that takes the crown emoji as
            // its argument.
            setTitle(getString(R.string.vip_direct_direct_disabled, "👑"))
        }
    }

    private fun attachVipPlusPagerFragment() {
        val fragment = VipPlusPagerFragment()
        // Forwards the launching intent's extras to the pager fragment as its arguments.
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.vipPlusFragmentContainer, fragment, "VipPlusPagerFragment").commit()
    }

    private fun attachVipProgressFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.vipPlusFragmentContainer, VipProgressFragment(), "VipProgressFragment").commit()
    }

    /**
     * Implements VipProgressFragment.VipProgressActions by simply finishing this activity.
     */
    override fun closeActivity() {
        finish()
    }
}
