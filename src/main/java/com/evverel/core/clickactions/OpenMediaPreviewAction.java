/*
 * Opens an answer's media full screen. Video answers go to VideoUtils with a start position, and
 * every other answer type goes to ImageUtils, recorded as an answer picture.
 */
package com.evverel.core.clickactions;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.model.domain.answer.Answer;
import com.evverel.util.VideoUtils;
import com.evverel.util.image.ImageUtils;

public class OpenMediaPreviewAction implements Action<Activity> {

    /**
     * Stays -1 unless setVideoPosition is called. It is passed to VideoUtils unchanged.
     */
    private int videoPosition = -1;
    private final Answer answer;

    public OpenMediaPreviewAction(Answer answer) {
        this.answer = answer;
    }

    public OpenMediaPreviewAction setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
        return this;
    }

    @Override
    public void execute(@NonNull Activity activity) {
        // Only the answer is checked. A null answer throws before getAnswerType could fail.
        if (answer == null) { throw new IllegalArgumentException("Arguments must be valid"); }

        switch (answer.getAnswerType()) {
            case VIDEO: VideoUtils.openFullscreenOrFail(answer.getVideoUrl(), activity, videoPosition); break;
            default: ImageUtils.openFullScreen(answer, activity, StatisticType.ANSWER_PICTURE);
        }
    }
}
