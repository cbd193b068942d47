/*
 * Shows one YouTube video in a screen that switches between a windowed portrait layout and a
 * fullscreen landscape layout. onCreate inflates the binding, installs the toolbar as the action
 * bar, then attaches the player fragment, passing it the URL from the launching intent. When the
 * activity receives an orientation change, it hides or shows the action bar and footer and swaps
 * the window fullscreen flags to match. The toolbar home button closes the screen.
 */
package com.evverel.youtube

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
    // views
    private lateinit var viewBinding: ActivityYoutubePlayerBinding
    /**
     * Assigned in initViews; setupActionBar reads it, so initViews must run first.
     */
    private lateinit var applicationToolbar: Toolbar
    /**
     * Shown only in portrait and gone in landscape, so the player can take the whole screen.
     */
    private lateinit var youtubeEmptyFooter: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityYoutubePlayerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Order matters: the views must be bound before the toolbar becomes the action bar.
        initViews()
        setupActionBar()
        initYoutubeFragment()
    }

    private fun initViews() {
        applicationToolbar = viewBinding.youtubeToolbar.applicationToolbar
        youtubeEmptyFooter = viewBinding.youtubeEmptyFooter
    }

    private fun setupActionBar() {
        setSupportActionBar(applicationToolbar)
        applyHomeIcon()
        // The !! relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        makeStatusBarBlack()
    }

    private fun initYoutubeFragment() {
        // A fragment already registered under this tag, such as one restored after recreation, is
        // kept, so a second player is never stacked on top of it.
        if (fragmentManager.findFragmentByTag("YoutubePlayerFragment") as YoutubePlayerFragment? == null) {
            // The launching intent must carry VIDEO_URL; without it the !! throws here.
            val videoUrl = intent.getStringExtra(VIDEO_URL)!!
            val youtubeFragment = YoutubePlayerFragment.newInstance(videoUrl)
            fragmentManager.beginTransaction()
                .replace(R.id.youtubeFragmentContainer, youtubeFragment, "YoutubePlayerFragment")
                .commit()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                supportActionBar?.hide()

                youtubeEmptyFooter.visibility = View.GONE
                // Clearing the opposite flag before adding this one ensures only one of the two
                // fullscreen flags is set at a time.
                window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                supportActionBar?.show()

                youtubeEmptyFooter.visibility = View.VISIBLE
                // Mirror of the landscape case: leave fullscreen, then force the non-fullscreen
                // state.
                window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Key shared by the activity's intent extra and the fragment's arguments bundle.
         */
        const val VIDEO_URL = "video_url"
    }

}
