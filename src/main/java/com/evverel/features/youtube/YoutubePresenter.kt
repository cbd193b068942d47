/*
 * Works out which video to load, and where to start it, from a YouTube URL. ID and URI extraction
 * are left to YoutubeLinkDetector, and a t or start query parameter is turned into milliseconds.
 * Parse failures are logged and fall back to a start of 0.
 */
package com.evverel.features.youtube

import com.evverel.util.YoutubeLinkDetector
import com.evverel.util.crashreports.CrashlyticsHelper

class YoutubePresenter(videoUrl: String, private val crashlytics: CrashlyticsHelper, private val youtubeLinkDetector: YoutubeLinkDetector) {
    private var videoUrl = videoUrl

    fun getVideoId(): String? {
        return youtubeLinkDetector.getVideoId(videoUrl)
    }

    fun getVideoUrl(): String {
        return videoUrl
    }

    fun getTimeSeekMillis(): Int {
        val videoUri = youtubeLinkDetector.getVideoUri(videoUrl)

        // Only the first parameter named t or start counts; e.g. ?t=1m40s gives 100 seconds,
        // returned as 100000.
        val keywordStart = videoUri.queryParameterNames.firstOrNull { it == "t" || it == "start" }
        if (keywordStart != null) {
            val seekTimeString = videoUri.getQueryParameter(keywordStart)!!
            return 1000 * parseSeekTime(seekTimeString)
        }
        return 0
    }

    private fun parseSeekTime(seekTime: String): Int {
        try {
            //seek time can be in different formats like
            //{678}, {67s}, {1m40s}, {0h1m40s}, {1h40m30s}
            when {
                // Each unit letter closes the running digit string: "1h40m30s" adds 3600 + 2400 +
                // 30 = 6030. Digits with no letter after them add nothing. Any other character is
                // appended, so a non-digit reaches toInt and is caught below.
                seekTime.contains('h') || seekTime.contains('m') || seekTime.contains('s') -> {
                    var totalSeconds = 0
                    var number = "0"
                    (0 until seekTime.length).forEach { i ->
                        when (val character = seekTime[i]) {
                            'h' -> {
                                totalSeconds += number.toInt() * 60 * 60
                                number = "0"
                            }
                            'm' -> {
                                totalSeconds += number.toInt() * 60
                                number = "0"
                            }
                            's' -> {
                                totalSeconds += number.toInt()
                                number = "0"
                            }
                            else -> number += character
                        }
                    }
                    return totalSeconds
                }
                else -> return seekTime.toInt()
            }
        } catch (exception: NumberFormatException) {
            // An empty value such as t= also ends up here, because toInt rejects it.
            crashlytics.logException(Exception("NumberFormatException  - Could not parse seek time in: $videoUrl"))
        }
        return 0
    }
}
