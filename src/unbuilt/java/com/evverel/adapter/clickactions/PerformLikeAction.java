/*
 * Turns a click into a like toggle; the like state and its submission are kept by the given
 * submitter.
 */
package com.evverel.adapter.clickactions;

import android.support.annotation.NonNull;

import com.evverel.network.social.LikeSubmitter;

public class PerformLikeAction implements Action {
    private final LikeSubmitter mSubmitter;

    public PerformLikeAction(@NonNull LikeSubmitter submitter) {
        mSubmitter = submitter;
    }

    @Override
    public void execute() {
        mSubmitter.toggleLike();
    }
}
