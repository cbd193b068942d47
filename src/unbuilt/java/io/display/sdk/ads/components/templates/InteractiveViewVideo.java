/*
 * Adds a video player on top of the carousel template. startVideo hides the ViewPager, attaches
 * the player view to the shared frame layout and starts playback. Completion, skip or stopVideo
 * bring the pager back through hideVideoView. After an orientation rebuild, the new pager is
 * hidden again while the player is still visible.
 */
package io.display.sdk.ads.components.templates;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.display.sdk.DioSdkException;
import io.display.sdk.ads.components.VideoPlayer;

public class InteractiveViewVideo extends InteractiveViewCarousel {

    public InteractiveViewVideo(Context context, String layoutInLandscape, String imageOrientation) {
        super(context, layoutInLandscape, imageOrientation);
        // Assigned after super returns, so it is still null while setupLayout runs from the base
        // constructor.
        videoPlayer = new VideoPlayer();
    }

    @Override
    protected void hideVideoView() {
        videoPlayer.stop();
        videoPlayer.getView().setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setLayoutParamsForVideoPlayer() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoPlayer.setLayoutParams(params);
    }

    @Override
    protected void setupVideoPlayer() {
        // The player view is added after the pager, so as the later child of the frame layout it
        // is drawn above the pager.
        videoPlayer.render(mainLayout.getContext());
        setLayoutParamsForVideoPlayer();
        carouselAndVideoLayout.addView(videoPlayer.getView());
    }

    @Override
    public void startVideo(double videoDuration) {
        // Make the ViewPager invisible in order to show the VideoPlayer
        if (videoUri != null) {
            viewPager.setVisibility(View.GONE);

            setupVideoPlayer();

            try {
                videoPlayer.start(videoUri, videoDuration);

                // Listeners are registered only after start returns; if start throws, none are
                // added and the catch block shows the pager again.
                videoPlayer.addOnCompleteListener(new VideoPlayer.OnCompletionListener() {
                    @Override
                    public void onComplete() {
                        hideVideoView();
                    }
                });

                videoPlayer.addOnSkipListener(new VideoPlayer.OnSkipListener() {
                    @Override
                    public void onSkip() {
                        hideVideoView();
                    }
                });
            } catch (DioSdkException e) {
                e.printStackTrace();
                videoPlayer.getView().setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void stopVideo() {
        hideVideoView();
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    protected void updateMainLayout() {
        super.updateMainLayout();

        // super.updateMainLayout created a new, visible ViewPager, so it is hidden again while the
        // video is still on screen.
        if (videoPlayer.getView().getVisibility() == View.VISIBLE) {
            viewPager.setVisibility(View.GONE);
        }
    }
}
