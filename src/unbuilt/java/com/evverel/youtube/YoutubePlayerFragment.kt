/*
 * Embeds the YouTube Android player and keeps its fullscreen state in step with device
 * orientation. onViewCreated builds the presenter from the URL argument before starting the
 * asynchronous initialize call, because the success callback reads the video ID and seek offset
 * from it. The player's fullscreen callback records the state and locks orientation, rotation
 * pushes fullscreen back into the player, and the back key leaves fullscreen. A playback error
 * logs the failure, releases the player, opens the URL with an external viewer and finishes the
 * activity. The player is released on detach and before a new one is taken.
 */
package com.evverel.youtube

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
import org.koin.android.ext.android.inject

internal class YoutubePlayerFragment : YouTubePlayerFragment() {
    /**
     * Resolved lazily through Koin on first use.
     */
    private val crashlytics: CrashlyticsHelper by inject()

    /**
     * Null until initialization succeeds and again after release, so every use goes through a safe
     * call.
     */
    private var youtubePlayer: YouTubePlayer? = null
    private lateinit var youtubePresenter: YoutubePresenter
    /**
     * Last value reported by the player's fullscreen listener; the back key handler reads it.
     */
    private var isFullScreen = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set by newInstance; the !! throws if the fragment was created without it.
        val videoUrl = arguments?.getString(YoutubePlayerActivity.VIDEO_URL)!!
        val linkDetector = YoutubeLinkDetector()
        youtubePresenter = YoutubePresenter(videoUrl, crashlytics, linkDetector)
        initialize(getString(R.string.google_api_key), youtubeInitializedListener)
        handleBackButtonInFullScreen()
    }

    private fun handleBackButtonInFullScreen() {
        // The view must be focusable and focused to receive the key events handled below.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener(onKeyListener)
    }

    /**
     * Consuming back only while fullscreen makes the first press exit fullscreen; returning false
     * otherwise lets the normal back handling close the screen.
     */
    private val onKeyListener = View.OnKeyListener { _, keyCode, _ ->
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
            youtubePlayer?.setFullscreen(false)
            true
        } else false
    }

    private val youtubeInitializedListener = object : YouTubePlayer.OnInitializedListener {
        override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
            // Drops any player held from an earlier initialization so only one is kept.
            releaseYoutubePlayer()
            if (player != null) {
                youtubePlayer = player
                youtubePlayer?.setOnFullscreenListener(playerOnFullscreenListener)
                youtubePlayer?.setPlayerStateChangeListener(playerStateChangeListener)
                youtubePlayer?.setFullscreenControlFlags(
                        YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION or
                                YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE or
                                YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI or
                                YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT
                )
                // A restored player resumes its own position, so the video is loaded with the
                // URL's start offset only on a fresh initialization.
                if (!wasRestored) {
                    youtubePlayer?.loadVideo(youtubePresenter.videoId, youtubePresenter.getTimeSeekMillis())
                }
            }
        }

        override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
            // Only logged; youtubePlayer stays null, so the later safe calls do nothing.
            crashlytics.logException(Exception("Failed to initialize Youtube fragment, reason = ${result?.name}"))
        }
    }

    private val playerOnFullscreenListener = YouTubePlayer.OnFullscreenListener { isFullscreen ->
        isFullScreen = isFullscreen
        // Entering fullscreen locks the activity to sensor landscape and leaving it locks to
        // sensor portrait, which in turn drives the activity's layout change.
        activity?.requestedOrientation = when (isFullscreen) {
            true -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            false -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    private val playerStateChangeListener = object : YouTubePlayer.PlayerStateChangeListener {
        override fun onLoading() {}
        override fun onVideoStarted() {}
        override fun onAdStarted() {}
        override fun onLoaded(videoId: String?) {}
        override fun onVideoEnded() {}

        // On any playback error the URL is handed to an ACTION_VIEW intent, so whatever app
        // handles that link can play it, and this screen closes.
        override fun onError(errorReason: YouTubePlayer.ErrorReason?) {
            crashlytics.logException(
                    Exception("Can'not play youtube video: ${youtubePresenter.videoUrl}\nErrorReason: $errorReason")
            )
            releaseYoutubePlayer()
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(youtubePresenter.videoUrl)))
            activity?.finish()
        }
    }

    override fun onDetach() {
        super.onDetach()
        releaseYoutubePlayer()
    }

    /**
     * Rotating to landscape enters fullscreen and rotating to portrait leaves it, matching the
     * orientation set by the fullscreen listener.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> youtubePlayer?.setFullscreen(false)
            Configuration.ORIENTATION_LANDSCAPE -> youtubePlayer?.setFullscreen(true)
        }
    }

    /**
     * After the first call youtubePlayer is null, so repeated calls do nothing.
     */
    private fun releaseYoutubePlayer() {
        youtubePlayer?.release()
        youtubePlayer = null
    }

    companion object {
        /**
         * Stores the URL under VIDEO_URL in the arguments, where onViewCreated reads it.
         */
        fun newInstance(videoUrl: String) = YoutubePlayerFragment().apply {
            val bundle = Bundle()
            bundle.putString(YoutubePlayerActivity.VIDEO_URL, videoUrl)
            arguments = bundle
        }
    }
}
