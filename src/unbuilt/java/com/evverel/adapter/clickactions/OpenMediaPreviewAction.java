/*
 * Opens an answer's media full screen, choosing the viewer by the answer's type.
 */
package com.evverel.adapter.clickactions;

import android.app.Activity;

import com.evverel.lib.ImageUtils;
import com.evverel.models.wall.WallItemAnswer;
import com.evverel.statistics.StatisticType;
import com.evverel.utils.VideoUtils;

public class OpenMediaPreviewAction implements Action {
    private final Activity mActivity;
    private final WallItemAnswer mAnswer;

    public OpenMediaPreviewAction(Activity activity, WallItemAnswer answer) {
        // Both arguments are checked up front because execute dereferences each.
        if (activity == null || answer == null) {
            throw new IllegalArgumentException("Arguments must be valid");
        }

        mActivity = activity;
        mAnswer = answer;
    }

    @Override
    public void execute() {
        // VIDEO answers open by URL through the video helper; every other type goes to the image
        // viewer, counted under the answer-picture statistic.
        switch (mAnswer.getType()) {
            case VIDEO:
                VideoUtils.openFullscreenOrFail(mAnswer.getVideoUrl(), mActivity);
                break;

            default:
                ImageUtils.openFullScreen(mAnswer, mActivity, StatisticType.ANSWER_PICTURE);
                break;
        }
    }
}
