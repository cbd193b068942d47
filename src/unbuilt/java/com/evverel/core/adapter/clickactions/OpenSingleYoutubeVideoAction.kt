/*
 * Opens YoutubePlayerActivity for a single video, passing its URL under the "video_url" extra.
 */
package com.evverel.core.adapter.clickactions

import android.content.Context
import android.content.Intent

import com.evverel.youtube.YoutubePlayerActivity

class OpenSingleYoutubeVideoAction(private val videoUrl: String) : Action<Context> {
    override fun execute(context: Context) {
        val intent = Intent(context, YoutubePlayerActivity::class.java)
        intent.putExtra("video_url", videoUrl)
        context.startActivity(intent)
    }
}
