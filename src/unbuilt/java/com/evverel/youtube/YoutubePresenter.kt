/*
 * Turns a YouTube link into the video ID and a start offset for the player. videoId is recomputed
 * through YoutubeLinkDetector on every access. getTimeSeekMillis takes the first query parameter
 * named t or start and converts it to milliseconds. parseSeekTime accepts either plain seconds or
 * an h/m/s form.
 */
package com.evverel.youtube

import com.evverel.util.YoutubeLinkDetector
import com.evverel.util.crashreports.CrashlyticsHelper

internal class YoutubePresenter(
    val videoUrl: String,
    private val crashlytics: CrashlyticsHelper,
    private val youtubeLinkDetector: YoutubeLinkDetector
) {

    val videoId: String
        get() = youtubeLinkDetector.getVideoId(videoUrl)

    fun getTimeSeekMillis(): Int {
        val uri = youtubeLinkDetector.getVideoUri(videoUrl)
        // Uses the first of t or start in query order, and returns 0 when neither is present; for
        // example ?t=90 gives 90 * 1000 = 90000.
        return uri.queryParameterNames.firstOrNull { name -> name == "t" || name == "start" }
            ?.let { parseSeekTime(uri.getQueryParameter(it)!!) * 1000 }
            ?: 0
    }

    private fun parseSeekTime(seekTime: String): Int {
        try {
            // Any h, m or s selects the unit form; otherwise the whole value must be an integer
            // number of seconds.
            if (seekTime.contains('h') || seekTime.contains('m') || seekTime.contains('s')) {
                var seconds = 0
                // Starting at "0" makes a unit with no digits before it count as zero.
                var valueHolder = "0"
                seekTime.indices.forEach { index ->
                    when (seekTime[index]) {
                        'h' -> {
                            seconds += valueHolder.toInt() * 60 * 60
                            valueHolder = "0"
                        }
                        'm' -> {
                            seconds += valueHolder.toInt() * 60
                            valueHolder = "0"
                        }
                        's' -> {
                            seconds += valueHolder.toInt()
                            valueHolder = "0"
                        }
                        else -> {
                            // Digits accumulate until a unit letter converts them; "1m30s" builds
                            // "01", so 1 * 60 = 60, then "030", which adds 30, for 90 seconds in
                            // total.
                            valueHolder += seekTime[index]
                        }
                    }
                }
                return seconds
            } else return seekTime.toInt()
        } catch (e: NumberFormatException) {
            // Any other character in the value makes toInt throw, so the error is logged and the
            // offset falls back to 0.
            crashlytics.logException(
                    Exception("NumberFormatException  - Could not parse seek time in: $videoUrl")
            )
        }
        return 0
    }

}
