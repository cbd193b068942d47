/*
 * Opens a video in the full-screen preview activity when its URL ends in ".mp4". Otherwise it
 * shows a short toast saying the video is unsupported.
 */
package com.evverel.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.FullScreenPreviewActivity;
import com.evverel.statistics.StatisticType;

import java.util.Locale;

public class VideoUtils {

    public static void openFullscreenOrFail(String videoUrl, Context context) {
        boolean canPlayUrl = isValidVideoFormat(videoUrl);
        if (!canPlayUrl) {
            Toast.makeText(context, context.getString(R.string.wall_video_unsupported), Toast.LENGTH_SHORT).show();
        } else {
            openVideoFullPreview(videoUrl, context);
        }

    }

    private static void openVideoFullPreview(String videoUrl, Context context) {
        Intent intent = new Intent(context, FullScreenPreviewActivity.class);
        // The item type travels as its enum ordinal and the statistics event as its enum name, so
        // the receiving activity must decode each the same way.
        intent.putExtra("itemTypeExtra", FullScreenPreviewActivity.ItemType.VIDEO.ordinal());
        intent.putExtra("statisticsEvent", StatisticType.VIDEO_PLAYBACK.name());
        intent.putExtra("itemPathExtra", videoUrl);
        context.startActivity(intent);
    }

    private static boolean isValidVideoFormat(String videoUrl) {
        // Null or empty URLs are rejected first. Locale.US keeps the lowercasing independent of
        // the device language.
        return  !TextUtils.isEmpty(videoUrl)
                && videoUrl.toLowerCase(Locale.US).endsWith(".mp4");
    }
}
