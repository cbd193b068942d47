/*
 * Opens the YouTube player screen for one video by passing its URL as an intent extra under the
 * activity's video-URL key.
 */
package com.evverel.core.clickactions

import android.content.Context
import android.content.Intent

import com.evverel.features.youtube.YoutubePlayerActivity

class OpenSingleYoutubeVideoAction(private val videoUrl: String) : Action<Context> {
    override fun execute(context: Context) {
        val intent = Intent(context, YoutubePlayerActivity::class.java)
        intent.putExtra(YoutubePlayerActivity.EXTRA_KEY_VIDEO_URL, videoUrl)
        context.startActivity(intent)
    }
}
