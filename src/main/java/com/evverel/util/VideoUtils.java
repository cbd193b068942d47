/*
 * Opens a video URL in the fullscreen media preview screen, but only for MP4 links; any other link
 * shows a short unsupported-format toast instead. The preview receives the path, a start position
 * and a playback statistics event through intent extras.
 */
package com.evverel.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.features.preview.MediaPreviewActivity;
import com.safedk.android.utils.Logger;

import java.util.Locale;

public class VideoUtils {

    private static final String MP4_EXTENSION = ".mp4";

    /**
     * videoPosition is passed on unchanged as the "videoPosition" extra.
     */
    public static void openFullscreenOrFail(String videoUrl, Context context, int videoPosition) {
        if(!isValidVideoFormat(videoUrl)) {
            Toast.makeText(context, context.getString(R.string.wall_video_unsupported), Toast.LENGTH_SHORT).show();
        } else{
            openVideoFullPreview(videoUrl, context, videoPosition);
        }

    }

    private static void openVideoFullPreview(String videoPath, Context context, int videoPosition) {
        Intent intent = new Intent(context, MediaPreviewActivity.class);

        // The item type travels as the enum's ordinal, so the receiver has to read it as an int
        // and map it back using the same enum order.
        intent.putExtra("itemTypeExtra", MediaPreviewActivity.ItemType.VIDEO.ordinal());
        intent.putExtra("statisticsEvent", StatisticType.VIDEO_PLAYBACK.name());
        intent.putExtra("itemPathExtra", videoPath);
        intent.putExtra("videoPosition", videoPosition);

        safedk_Context_startActivity(context, intent);
    }

    private static boolean isValidVideoFormat(String videoUrl) {
        // Lowercasing with Locale.US keeps the check the same whatever the device language, so
        // "CLIP.MP4" passes, while null or empty URLs fail.
        return !TextUtils.isEmpty(videoUrl) && videoUrl.toLowerCase(Locale.US).endsWith(MP4_EXTENSION);
    }

    /**
     * Logs the call, returns without action for a null intent, and otherwise starts the activity
     * from the given context.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
