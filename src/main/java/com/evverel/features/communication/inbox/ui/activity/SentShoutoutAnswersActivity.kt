/*
 * Hosts the fragment that lists answers to one sent shoutout, built from the shoutout id and text
 * in the launching intent, and hands its bottom share panel to anything that asks through
 * SharePanelContainer. onCreate inflates the layout, binds the toolbar and share panel, then adds
 * the fragment. onResume pushes tracking parameters read from the intent to PageTracker, and
 * onPause clears them, so they apply only while this screen is in front.
 */
package com.evverel.features.communication.inbox.ui.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.evverel.R
import com.evverel.core.activity.VideoCapableActivity
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.core.stats.params.SentShoutoutAnswersAdditionalParams
import com.evverel.core.view.slidingPanel.UniversalSharePanel
import com.evverel.features.communication.inbox.ui.fragment.SentShoutoutAnswersFragment
import com.evverel.features.social.share.SharePanelContainer

class SentShoutoutAnswersActivity : VideoCapableActivity(), PageViewInfo, SharePanelContainer {

    private lateinit var sharePanel: UniversalSharePanel
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sent_shoutout_answers)
        setupToolbar()
        initializeSharingPanel()

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // The !! means a launch without SHOUTOUT_ID or SHOUTOUT_TEXT throws a
            // NullPointerException here.
            val shoutoutId = intent.getStringExtra(SHOUTOUT_ID)!!
            val shoutoutText = intent.getStringExtra(SHOUTOUT_TEXT)!!
            val fragment = SentShoutoutAnswersFragment.newInstance(shoutoutId, shoutoutText)
            supportFragmentManager.beginTransaction()
                    .add(R.id.sentShoutoutAnswersContainer, fragment, "SentShoutoutAnswersFragment")
                    .commit()
        }
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.applicationToolbar)
        makeStatusBarWhite()
        toolbar.title = ""
    }

    private fun initializeSharingPanel() {
        sharePanel = findViewById(R.id.shareBottomSheet)
    }

    override fun onStart() {
        super.onStart()
        applyWhiteSupportActionBar(toolbar)
    }

    override fun onResume() {
        // The parameters are set before super.onResume(). A missing answer count is reported as 0,
        // and a missing id or previous screen is passed as null.
        val prevScreen = intent.getStringExtra(PREVIOUS_SCREEN)
        val shoutoutId = intent.getStringExtra(SHOUTOUT_ID)
        val answerCount = intent.getIntExtra(SHOUTOUT_ANSWER_COUNT, 0)

        PageTracker.getInstance().setAdditionalParams(SentShoutoutAnswersAdditionalParams(prevScreen, shoutoutId, answerCount))
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // This resets the parameters so the next page does not report this screen's shoutout data.
        PageTracker.getInstance().resetAdditionalParams()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getSharePanel() = sharePanel

    companion object {

        const val SHOUTOUT_ID = "shoutout_id"
        const val SHOUTOUT_TEXT = "shoutout_text"
        const val SHOUTOUT_ANSWER_COUNT = "shoutout_answer_count"
        const val PREVIOUS_SCREEN = "previous_screen"
    }

    override fun getPageName(): String = "All Shoutout Answer"
}
