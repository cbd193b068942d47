package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's video view for full-screen playback of a local or remote video.
 */
public class AskVideoView extends VideoView {

    public AskVideoView(Context context) {
        super(context);
    }

    public AskVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AskVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
