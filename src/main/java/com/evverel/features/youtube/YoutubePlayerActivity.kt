/*
 * Hosts the YouTube player fragment under a toolbar and switches between a windowed portrait
 * layout and a fullscreen landscape layout. onCreate inflates the binding, caches the toolbar and
 * footer views, installs the toolbar as the action bar, and only then adds the fragment.
 * setupActionBar and onConfigurationChanged read the fields that initViews sets, so initViews must
 * run first. The video URL passes from the launching intent into the fragment's arguments.
 */
package com.evverel.features.youtube

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar

import com.evverel.R
import com.evverel.core.activity.EvveRelActivity
import com.evverel.databinding.ActivityYoutubePlayerBinding

class YoutubePlayerActivity : EvveRelActivity() {

    private lateinit var applicationToolbar: Toolbar
    private lateinit var viewBinding: ActivityYoutubePlayerBinding
    private lateinit var youtubeEmptyFooter: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityYoutubePlayerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
        setupActionBar()
        initYoutubeFragment()
    }

    private fun initViews() = with(viewBinding) {
        applicationToolbar = youtubeToolbar.applicationToolbar
        this@YoutubePlayerActivity.youtubeEmptyFooter = this.youtubeEmptyFooter
    }

    private fun setupActionBar() {
        setSupportActionBar(applicationToolbar)
        applyHomeIcon()
        // Non-null here because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        makeStatusBarBlack()
    }

    private fun initYoutubeFragment() {
        val fragmentTag = "YoutubePlayerFragment"
        // Looking the fragment up by tag reuses the one restored after recreation, so a second
        // player is not stacked on top of it.
        val youtubePlayerFragment = fragmentManager.findFragmentByTag(fragmentTag) as YoutubePlayerFragment?
        if (youtubePlayerFragment == null) {
            // The URL extra must be present or the !! throws; both classes' keys are "video_url",
            // so the extra the launcher writes is the one read here.
            val youtubeFragment = YoutubePlayerFragment.newInstance(intent.getStringExtra(YoutubePlayerFragment.EXTRA_KEY_VIDEO_URL)!!)
            fragmentManager.beginTransaction()
                    .replace(R.id.youtubeFragmentContainer, youtubeFragment, fragmentTag)
                    .commit()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Any other orientation value leaves the bars, footer and window flags as they were.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                supportActionBar?.show()
                youtubeEmptyFooter.visibility = View.VISIBLE
                // One flag is cleared before its opposite is added, so the window never carries
                // both fullscreen flags at once.
                window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                supportActionBar?.hide()
                youtubeEmptyFooter.visibility = View.GONE
                window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The toolbar's home button closes the player and returns to the previous screen.
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val EXTRA_KEY_VIDEO_URL = "video_url"
    }
}
