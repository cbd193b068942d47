// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar), which no Maven registry serves.
// There is no YouTube player service here: the fragment shows an empty player area and
// initialize() reports SERVICE_MISSING.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment {

    private static final YouTubePlayer.Provider PROVIDER = new YouTubePlayer.Provider() {
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(PROVIDER, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
