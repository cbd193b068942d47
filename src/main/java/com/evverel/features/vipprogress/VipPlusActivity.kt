/*
 * Hosts the VIP screen and, on first creation, fills vipPlusFragmentContainer with either the
 * tabbed VipPlusPagerFragment or the single VipProgressFragment, chosen by isVipDirectEnabled. The
 * same flag picks the toolbar title and decides whether the tab-bar notification count is
 * refreshed. The launch intent's extras are forwarded as the pager fragment's arguments. The
 * activity serves as VipProgressFragment's VipProgressActions host and finishes when closeActivity
 * is called.
 */
package com.evverel.features.vipprogress

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.extensions.getColorById
import com.evverel.notification.tab.TabBarNotificationManager
import org.koin.android.ext.android.inject

class VipPlusActivity : EvveRelActivity(), VipProgressFragment.VipProgressActions {

    /**
     * Read once, on first access, per activity instance, so the toolbar title, the notification
     * update and the fragment choice all see the same value.
     */
    private val isVipDirectEnabled by lazy { AppConfiguration.instance().isVipDirectEnabled }
    private val tabBarNotificationManager: TabBarNotificationManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_plus)
        setupToolbar()
        updateNotificationCountIfNeed()
        // After recreation the fragment manager restores the fragment that was attached before, so
        // replacing here again would swap in a fresh instance.
        if (savedInstanceState == null) setupCurrentFragment()
    }

    private fun updateNotificationCountIfNeed() {
        if (isVipDirectEnabled) tabBarNotificationManager.update()
    }

    private fun setupCurrentFragment() {
        if (isVipDirectEnabled) attachVipPlusPagerFragment() else attachVipProgressFragment()
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.applicationToolbar)
        toolbar.setBackgroundColor(getColorById(R.color.black))
        ViewCompat.setElevation(toolbar, 0.0f)
        setSupportActionBar(toolbar)
        // Non-null because setSupportActionBar was called just before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setStatusBarColor(R.color.black)
        if (isVipDirectEnabled) {
            setTitle(R.string.vip_progress_side_menu_badge)
        } else {
            // The string resource takes one format argument, and this escaped character pair fills
            // it.
            val textWithEmoji = getString(R.string.vip_direct_direct_disabled, "\uD83D\uDC51")
            setTitle(textWithEmoji)
        }
    }

    private fun attachVipPlusPagerFragment() {
        val fragment = VipPlusPagerFragment().apply {
            // Carries SHOULD_OPEN_VIP_DIRECT_TAB through to openVipDirectTabIfNeed; if there are
            // no extras, arguments stay null and the pager treats that as false.
            arguments = intent.extras
        }
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.vipPlusFragmentContainer, fragment, VipPlusPagerFragment.TAG)
                .commit()
    }

    private fun attachVipProgressFragment() {
        val fragment = VipProgressFragment()
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.vipPlusFragmentContainer, fragment, "VipProgressFragment")
                .commit()
    }

    override fun closeActivity() {
        finish()
    }

}
