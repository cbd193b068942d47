/*
 * Click action that opens an answer's media full screen. Video answers play from a chosen position
 * through VideoUtils, and every other answer type opens as a full-screen image counted under the
 * answer-picture statistic.
 */
package com.evverel.core.adapter.clickactions;

import android.app.Activity;

import com.evverel.answer.Answer;
import com.evverel.statistics.rlt.StatisticType;
import com.evverel.util.ImageUtils;
import com.evverel.util.VideoUtils;

public class OpenMediaPreviewAction extends SimpleAction {
    private final Activity activity;
    private final Answer answer;
    /**
     * Defaults to -1 unless setVideoPosition is called, and is passed to VideoUtils unchanged.
     */
    private int videoPosition = -1;

    public OpenMediaPreviewAction(Activity activity, Answer answer) {
        if (activity == null || answer == null)
            throw new IllegalArgumentException("Arguments must be valid");

        this.activity = activity;
        this.answer = answer;
    }

    /**
     * Returns this so the position can be chained onto the constructor call.
     */
    public OpenMediaPreviewAction setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
        return this;
    }

    @Override
    public void execute() {
        switch (answer.getAnswerType()) {
            case VIDEO:
                VideoUtils.openFullscreenOrFail(answer.getVideoUrl(), activity, videoPosition);
                break;
            default:
                ImageUtils.openFullScreen(answer, activity, StatisticType.ANSWER_PICTURE);
        }
    }
}
