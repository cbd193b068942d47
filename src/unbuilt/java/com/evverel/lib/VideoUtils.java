/*
 * Checks a video URL and either opens it full screen in VideoActivity or shows a short
 * unsupported-video toast. Each attempt logs a click event, then a found or not-found analytics
 * event. Only a non-null URL ending in ".mp4" in any letter case passes.
 */
package com.evverel.lib;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.VideoActivity;

import java.util.Locale;

public class VideoUtils {

    private VideoUtils() {
    }
    
   
    static public boolean validateVideoUrl(String url) {
        boolean result = false;

        if (url != null) {
            // Locale.US keeps the lowercase step stable in any device locale, so "clip.MP4"
            // passes.
            if (!url.toLowerCase(Locale.US).endsWith(".mp4")) {
                Logger.e("videoUrl.toLowerCase: " + url.toLowerCase(Locale.US), "..");
            } else {
                result = true;
            }
        }

        return result;
    }
    
    static public void openFullscreenOrFail(String videoUrl, Context context) {
        AnalyticsUtil.event_video_click();
        // An empty URL fails before validation; both failures show the same toast and start
        // nothing.
        if (StringUtils.isEmpty(videoUrl) || !VideoUtils.validateVideoUrl(videoUrl)) {
            AnalyticsUtil.event_video_notfound();
            Toast.makeText(context, context.getString(R.string.wall_video_unsupported), Toast.LENGTH_SHORT).show();
            return;
        }

        AnalyticsUtil.event_video_found();
        Intent videoActivity = new Intent(context, VideoActivity.class);
        // VideoActivity receives the URL under the "videoUrl" extra key.
        videoActivity.putExtra("videoUrl", videoUrl);
        context.startActivity(videoActivity);
    }

}
