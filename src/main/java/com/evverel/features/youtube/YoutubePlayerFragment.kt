/*
 * Embeds the YouTube player for one video and keeps fullscreen state, screen orientation and the
 * back key in step. onViewCreated builds a presenter from the URL argument and starts player
 * initialization. On success the player is kept in youtubePlayer, listeners are attached, and the
 * video loads at the URL's start offset. Entering or leaving fullscreen locks the activity to
 * landscape or portrait; rotating the device toggles fullscreen; Back leaves fullscreen first. If
 * playback fails, the error is logged, the player is released, the URL is handed to any app that
 * can view it, and the activity closes.
 */
package com.evverel.features.youtube

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.evverel.R
import com.evverel.util.YoutubeLinkDetector
import com.evverel.util.crashreports.CrashlyticsHelper
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment

import org.koin.android.ext.android.getKoin

class YoutubePlayerFragment : YouTubePlayerFragment() {
    private var youtubePlayer: YouTubePlayer? = null
    /**
     * Lazy, so the Koin lookup happens only on first use, during player initialization or an
     * error.
     */
    private val crashlytics by lazy { getKoin().rootScope.get<CrashlyticsHelper>() }
    /**
     * Written only by the fullscreen listener and read by the back-key listener.
     */
    private var isFullScreen = false

    private lateinit var youtubePresenter: YoutubePresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are set only by newInstance; a fragment built any other way makes the !!
        // throw.
        val videoUrl = arguments?.getString(EXTRA_KEY_VIDEO_URL)!!
        val youtubeLinkDetector = YoutubeLinkDetector()
        youtubePresenter = YoutubePresenter(videoUrl, crashlytics, youtubeLinkDetector)
        initialize(getString(R.string.google_api_key), youtubeInitializedListener)
        handleBackButtonInFullScreen()
    }


    /**
     * Back is consumed only in fullscreen, where it leaves fullscreen. Returning false otherwise
     * lets the activity handle Back normally.
     */
    private val onKeyListener = View.OnKeyListener { _, keyCode, _ ->
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
            youtubePlayer?.setFullscreen(false)
            return@OnKeyListener true
        }
        false
    }!!

    private fun handleBackButtonInFullScreen() {
        val youtubeView = view
        // The view must be focusable and hold focus to receive key events at all.
        youtubeView?.isFocusableInTouchMode = true
        youtubeView?.requestFocus()
        youtubeView?.setOnKeyListener(onKeyListener)
    }

    override fun onDetach() {
        super.onDetach()
        releaseYoutubePlayer()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            // This change fires playerOnFullscreenListener, which then locks the orientation to
            // the matching sensor mode.
            Configuration.ORIENTATION_PORTRAIT -> youtubePlayer?.setFullscreen(false)
            Configuration.ORIENTATION_LANDSCAPE -> youtubePlayer?.setFullscreen(true)
        }
    }

    private val playerStateChangeListener = object : YouTubePlayer.PlayerStateChangeListener {
        override fun onLoading() = Unit

        override fun onLoaded(videoUrl: String?) = Unit

        override fun onAdStarted() = Unit

        override fun onVideoStarted() = Unit

        override fun onVideoEnded() = Unit

        override fun onError(errorReason: YouTubePlayer.ErrorReason?) {
            crashlytics.logException(Exception("Can'not play youtube video: ${youtubePresenter.getVideoUrl()}\nErrorReason: $errorReason"))
            // Released before leaving, so the player is freed even though the activity is about to
            // finish.
            releaseYoutubePlayer()

            activity?.apply {
                // Inside apply this starts the activity from the host Activity, giving the URL to
                // whatever app handles it.
                val youtubeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(youtubePresenter.getVideoUrl()))
                startActivity(youtubeIntent)
            }
            activity?.finish()
        }
    }

    private fun releaseYoutubePlayer() {
        youtubePlayer?.release()
        youtubePlayer = null
    }

    private val youtubeInitializedListener = object : YouTubePlayer.OnInitializedListener {
        override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, isRestored: Boolean) {
            // Any previously held player is freed before the new one is adopted.
            releaseYoutubePlayer()
            if (player != null) {
                youtubePlayer = player
                youtubePlayer?.setOnFullscreenListener(playerOnFullscreenListener)
                youtubePlayer?.setPlayerStateChangeListener(playerStateChangeListener)
                youtubePlayer?.setFullscreenControlFlags(15)

                // A restored player resumes its own video and position, so loading again would
                // restart it.
                if (!isRestored) {
                    // The start offset is 0 when the URL has no t or start parameter.
                    youtubePlayer?.loadVideo(youtubePresenter.getVideoId(), youtubePresenter.getTimeSeekMillis())
                }
            }
        }

        override fun onInitializationFailure(provider: YouTubePlayer.Provider?, youtubeInitializationResult: YouTubeInitializationResult?) {
            crashlytics.logException(Exception("Failed to initialize Youtube fragment, reason = ${youtubeInitializationResult?.name}"))
        }
    }

    /**
     * Sensor orientations still allow either landscape or either portrait direction within the
     * locked mode.
     */
    private val playerOnFullscreenListener = YouTubePlayer.OnFullscreenListener { isFullScreen ->
        this.isFullScreen = isFullScreen
        activity?.requestedOrientation = if (isFullScreen) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    companion object {
        const val EXTRA_KEY_VIDEO_URL = "video_url"

        /**
         * Stores the URL in the arguments so that the system can recreate the fragment with the
         * same URL.
         */
        fun newInstance(videoUrl: String): YoutubePlayerFragment {
            val fragment = YoutubePlayerFragment()

            val bundle = Bundle()
            bundle.putString(EXTRA_KEY_VIDEO_URL, videoUrl)
            fragment.arguments = bundle

            return fragment
        }
    }
}
