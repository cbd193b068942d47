/*
 * Recognises YouTube URLs with a case-insensitive regex and pulls a video id out of them.
 * Attribution links are unwrapped first: their u query parameter holds an encoded inner link.
 * getVideoId then reads the v parameter of the resulting Uri. If there is no v parameter, it falls
 * back to the last path segment.
 */
package com.evverel.util

import android.net.Uri
import java.net.URLDecoder
import java.util.regex.Pattern

class YoutubeLinkDetector {
    /**
     * A new Pattern is compiled on every read of this property.
     */
    val youtubePattern: Pattern
        get() {
            return Pattern.compile(YOUTUBE_REGEX, Pattern.CASE_INSENSITIVE)
        }

    /**
     * matches() must cover the whole string. A null url gives false.
     */
    fun isYoutubeUrl(url: String?): Boolean =
            url != null && youtubePattern
                    .matcher(url)
                    .matches()

    fun getVideoId(videoUrl: String): String? {
        val uri = getVideoUri(videoUrl)

        val videoId = uri.getQueryParameter(VIDEO_ID_KEY)

        return videoId ?: uri.lastPathSegment
    }

    /**
     * Some youtube urls wrap another youtube link;
     * the wrapped link is unpacked so the videoId can be read from it.
     * Example:
     * https://m.youtube.com/watch?v=VIDEO_ID
     * and https://m.youtube.com/attribution_link?a=ykjoa0zhz5c&u=%2Fwatch%3Fv%3DVIDEO_ID%26feature%3Dshare
     */
    fun getVideoUri(videoUrl: String): Uri {
        val uri = Uri.parse(videoUrl)

        if (isAttributionLink(uri)) {
            return transformFromAttributionLink(uri)
        }
        return uri
    }

    private fun transformFromAttributionLink(uri: Uri): Uri {
        // A u value such as /watch?v=VIDEO_ID&feature=share parses as a relative Uri, so
        // getVideoId can still find v in it.
        val decodedUrlPart = URLDecoder.decode(uri.getQueryParameter(ATTRIBUTION_LINK_QUERY_KEY), "utf-8")
        return Uri.parse(decodedUrlPart)
    }

    /**
     * Any path containing attribution_link counts. A null path gives false.
     */
    private fun isAttributionLink(uri: Uri): Boolean = uri.path?.contains(ATTRIBUTION_LINK_PATH_KEY) ?: false

    companion object {

        /**
         * The scheme and www are optional, but a slash followed by at least one character is
         * required.
         */
        const val YOUTUBE_REGEX = "^(https?\\:\\/\\/)?(www\\.)?(youtube\\.com|youtu\\.?be|m\\.youtube\\.com)\\/.+$"

        private const val VIDEO_ID_KEY = "v"

        //Youtube ONLY
        private const val ATTRIBUTION_LINK_QUERY_KEY = "u"
        private const val ATTRIBUTION_LINK_PATH_KEY = "attribution_link"
    }

}
