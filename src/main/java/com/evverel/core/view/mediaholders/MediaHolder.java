package com.evverel.core.view.mediaholders;

import android.view.View;

import com.evverel.core.view.videorecyclerview.ItemPercentageReporter;
import com.evverel.model.domain.answer.Answer;

/**
 * Shows the media of an answer in a view of its own and follows how much of it is on screen.
 */
public interface MediaHolder extends ItemPercentageReporter {

    View getView();

    void setDoubleTapListener(OnDoubleTapListener onDoubleTapListener);

    void setMediaLoadListener(LoadListener loadListener);

    void displayAnswer(Answer answer);

    interface OnDoubleTapListener {
        /**
         * Returns whether the double tap was handled.
         */
        boolean onDoubleTap();
    }

    interface LoadListener {
        void onMediaLoaded();
    }
}
