/*
 * Shows the screen confirming that a recovery email was sent, with a label telling the user to
 * check spam folders and a button that closes the screen. The same configuration flag decides both
 * whether the button click is tracked and which page name is reported.
 */
package com.evverel.features.recovery.recover

import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.TextView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.util.theme.ThemeUtils
import org.koin.android.ext.android.inject

class RecoverPasswordDoneActivity : EvveRelActivity(), PageViewInfo {
    /**
     * These lazy lookups work only after setContentView has run, and onCreate calls it before
     * setupLayout first touches them.
     */
    private val backToLoginButton: Button by lazy {
        findViewById(R.id.btnBackToLogin)
    }
    private val supportLabel: TextView by lazy {
        findViewById(R.id.tvRecoverPasswordDoneLabel)
    }

    private val biTracker: ActionTrackerBI by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_recover_done)
        makeStatusBarBlack()
        setupLayout()
    }

    private fun setupLayout() {
        backToLoginButton.setOnClickListener {
            if (AppConfiguration.instance().isInstallToRegEnabled()) {
                biTracker.trackInstallToRegButtonClick(getPageName(), it.id)
            }
            finish()
        }
        setupLabel()
    }

    private fun setupLabel() {
        // The success text is given bold styling, placed into the format string, and parsed as
        // HTML so that the styling appears in the label.
        val text = getString(R.string.login_check_spam_folders, ThemeUtils.applyBoldStyle(getString(R.string.successEmail)))
        supportLabel.text = Html.fromHtml(text)
    }

    override fun getPageName(): String {
        return if (AppConfiguration.instance().isInstallToRegEnabled) {
            "1 Open Funnel Check email"
        } else {
            "Password Recovery"
        }
    }
}
