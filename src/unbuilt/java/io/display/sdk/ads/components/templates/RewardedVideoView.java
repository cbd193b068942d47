/*
 * Wraps the video template in an outer frame layout and, once the video completes or is skipped,
 * overlays a banner that announces the reward. The base constructor calls setupLayout, which
 * builds the parent layout, creates the frame, banner container, text and divider, and nests
 * mainLayout inside the frame; getView then returns that frame. startVideo adds the banner
 * invisible, and only when a reward name is set, before playing the video. onCompleteOrSkip
 * restores the carousel and shows the banner.
 */
package io.display.sdk.ads.components.templates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.display.sdk.DioSdkException;
import io.display.sdk.ads.components.VideoPlayer;

import java.util.Locale;

public class RewardedVideoView extends InteractiveViewVideo {

    private FrameLayout rootLayout;

    private TextView rewardText;
    private FrameLayout rewardContainer;

    private int rewardAmount;
    private String rewardName;

    private View divider;

    private int rewardTextHeight;

    /**
     * Runs from setupLayout after the views are created, because rootLayout must exist before
     * mainLayout is added to it.
     */
    private void buildViews() {
        setupRootLayout();
        setupRewardContainer();

        rootLayout.addView(mainLayout);
    }

    public RewardedVideoView(Context context, String layoutInLandscape, String imageOrientation) {
        super(context, layoutInLandscape, imageOrientation);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    protected void onCompleteOrSkip() {
        // hideVideoView brings back the pager; the next statement gives the carousel frame weight
        // 1, and the cast holds because setLayoutParamsForCarouselAndVideoLayout here always
        // installs LinearLayout params.
        hideVideoView();
        ((LinearLayout.LayoutParams) carouselAndVideoLayout.getLayoutParams()).weight = 1.0f;
        // If no reward name was set, the banner was never added to rootLayout and stays detached.
        rewardContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setLayoutParamsForCarouselAndVideoLayout() {
        // The same params apply in every orientation, with no weight; weight is added only after
        // the video ends.
        LinearLayout.LayoutParams carouselLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        carouselAndVideoLayout.setLayoutParams(carouselLayoutParams);
    }

    private String buildRewardText() {
        // Adds a plural s only above 1, e.g. 5 and "coin" give "YOU JUST EARNED 5 COINS!", while 1
        // or 0 give the singular form.
        return rewardAmount > 1
            ? String.format(Locale.US, "You just earned %d %ss!", rewardAmount, rewardName).toUpperCase()
            : String.format(Locale.US, "You just earned %d %s!", rewardAmount, rewardName).toUpperCase();
    }

    public void setRewardAmount(int rewardAmount) {
        // Stored as a magnitude, so -3 becomes 3.
        this.rewardAmount = Math.abs(rewardAmount);
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardedTextViewHeight(int rewardedTextViewHeight) {
        // Doubled and scaled, so 20 at scaleFactor 3 gives 120 pixels, applied to the text view at
        // once.
        this.rewardTextHeight = rewardedTextViewHeight * 2 * scaleFactor;
        updateRewardTextLayout();
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();

        // Created after super.setupLayout, on mainLayout's context; these fields have no
        // initializers, so the values set here during the base constructor are kept afterwards.
        rootLayout = new FrameLayout(mainLayout.getContext());
        rewardContainer = new FrameLayout(mainLayout.getContext());
        rewardText = new TextView(mainLayout.getContext());
        divider = new View(mainLayout.getContext());

        buildViews();
    }

    private void setupRootLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        rootLayout.setLayoutParams(params);
    }

    private void setupRewardContainer() {
        FrameLayout.LayoutParams rewardContainerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        rewardContainer.setLayoutParams(rewardContainerParams);
        rewardContainer.addView(rewardText);

        // The divider is one unit tall times scaleFactor, e.g. 3 pixels at scaleFactor 3, pinned
        // to the bottom edge.
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1 * scaleFactor);
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.WHITE);
    }

    private void setupRewardText() {
        rewardText.setText(buildRewardText());
        rewardText.setGravity(Gravity.CENTER);
        rewardText.setTextColor(Color.WHITE);
        rewardText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rewardText.setTypeface(Typeface.DEFAULT_BOLD);
        rewardText.setBackgroundColor(Color.BLACK);
        // Alpha 127 of 255 makes the black backing about half transparent over the content.
        rewardText.getBackground().setAlpha(127);
    }

    private void updateRewardTextLayout() {
        FrameLayout.LayoutParams rewardTextParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                rewardTextHeight
        );

        rewardText.setLayoutParams(rewardTextParams);
    }

    /**
     * Hides the video without showing the reward banner, unlike completion or skip.
     */
    public void showEndCard() {
        hideVideoView();
    }

    @Override
    public void startVideo(double videoDuration) {
        // The banner becomes the last child of rootLayout, so it is drawn over mainLayout, and
        // stays invisible until the video completes or is skipped.
        if (rewardName != null && !rewardName.isEmpty()) {
            setupRewardText();
            rootLayout.addView(rewardContainer);
            rewardContainer.setVisibility(View.INVISIBLE);
        }

        viewPager.setVisibility(View.GONE);
        setupVideoPlayer();

        try {
            videoPlayer.start(videoUri, videoDuration);

            videoPlayer.addOnCompleteListener(new VideoPlayer.OnCompletionListener() {
                @Override
                public void onComplete() {
                    onCompleteOrSkip();
                }
            });

            videoPlayer.addOnSkipListener(new VideoPlayer.OnSkipListener() {
                @Override
                public void onSkip() {
                    onCompleteOrSkip();
                }
            });
        } catch (DioSdkException e) {
            e.printStackTrace();
            videoPlayer.getView().setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }
}
