/*
 * Binds the answer details header and runs its keep-asking entry point. When the base class
 * decides the keep-asking view should show, the title is made visible and clickable, and if the
 * config allows it a 5-second timer starts. Once the timer fires, the tooltip is offered only
 * while the title's top lies within the usable part of the screen. Clicking the title builds a
 * ThreadQuestion from the question stored in the item view's tag and opens the thread question
 * composer.
 */
package com.evverel.answer;

import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.OpenThreadQuestionComposerAction;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.view.mediaholders.MediaHolder;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.thread.ThreadQuestion;
import com.evverel.util.AppPreferences;
import com.evverel.util.DimenUtils;
import com.evverel.wall.QuestionBaseViewHolder;
import com.evverel.wall.QuestionListItemConfig;
import com.evverel.wall.WallQuestionItem;

class AnswerHeaderViewHolder extends QuestionBaseViewHolder<AnswerHeader> {
    private ToolTipsShowResolver toolTipsShowResolver;
    /**
     * This becomes true once the 5-second delay has passed; tryShowKeepAskingTooltip is public,
     * and it shows nothing before then.
     */
    private boolean startDelayPassed;
    private TextView keepAskingTitle;

    AnswerHeaderViewHolder(View itemView, MediaHolder mediaHolder, QuestionListItemConfig defaultConfig, View shareActionContainer) {
        super(itemView, mediaHolder, defaultConfig);
        startDelayPassed = false;
        toolTipsShowResolver = EvverelApplication.getApplicationComponent().toolTipsShowResolver();
        super.setShareActionContainer(shareActionContainer);

        // This header drops the like counter's click handling.
        likesCounter.setOnClickListener(null);
        keepAskingTitle = (TextView) itemView.findViewById(R.id.answerCardKeepAskingTitle);
    }

    /**
     * The usable height is the screen height less the ad banner (only when ads are on) and the
     * title's own measured height. For example, 1920 - 150 - 100 gives 1670 px.
     */
    private int getUsefulScreenHeight() {
        int screenHeight = DimenUtils.getScreenHeight();
        int bottomBarHeight = keepAskingTitle.getMeasuredHeight();
        int adBannerHeight = 0;

        if (!AppPreferences.instance().isAdsFreeModeActive()) {
            adBannerHeight = keepAskingTitle.getContext().getResources().getDimensionPixelSize(R.dimen.adview_height);
        }

        return screenHeight - adBannerHeight - bottomBarHeight;
    }

    private void showKeepAskingTooltipsWithDelay() {
        // The runnable is posted on the title view, so it runs on the UI thread about 5000 ms
        // later and then tries to show the tip.
        keepAskingTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDelayPassed = true;
                tryShowKeepAskingTooltip();
            }
        }, 5000);
    }

    @Override
    protected View.OnClickListener getKeepAskingClickListener() {
        return new KeepAskingClick();
    }

    @Override
    protected String getScreenName() {
        return AnswerDetailsActivity.class.getSimpleName();
    }

    @Override
    protected boolean initKeepAskingView() {
        // The superclass decides the visibility; this override mirrors it on the separate title
        // view and returns the same result.
        boolean shouldBeVisible = super.initKeepAskingView();

        if (shouldBeVisible) {
            keepAskingTitle.setVisibility(View.VISIBLE);
            keepAskingTitle.setOnClickListener(new KeepAskingClick());
            if (config.shouldShowKeepAskingToolTip()) {
                showKeepAskingTooltipsWithDelay();
            }
        } else {
            keepAskingTitle.setVisibility(View.GONE);
        }

        return shouldBeVisible;
    }

    @Override
    protected void openAnswer() {
        // no-op
    }

    public void tryShowKeepAskingTooltip() {
        if (isKeepAskingTitleVisibleOnScreen() && startDelayPassed) {
            final String tipText = keepAskingTitle.getContext().getString(R.string.single_answer_keep_asking_tooltip);
            toolTipsShowResolver.showKeepAskingOnSingleAnswerIfNeeded(getContext(), keepAskingTitle, tipText);
        }
    }

    public boolean isKeepAskingTitleVisibleOnScreen() {
        if (keepAskingTitle != null && keepAskingTitle.isShown()) {
            int[] contentCoord = new int[2];
            keepAskingTitle.getLocationOnScreen(contentCoord);
            // The title's top screen y-coordinate is compared with the usable height. A title
            // pushed below the banner area counts as off screen, so no tip is shown for it.
            return contentCoord[1] <= getUsefulScreenHeight();
        }
        return false;
    }

    private final class KeepAskingClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            EvverelApplication.getApplicationComponent().toolTipsShowResolver().tryToTrackKeepAskingClickAfterToolTip(view);

            // This needs the item view's tag to hold the bound WallQuestionItem. The title falls
            // back to the question body when the question has no thread.
            final WallQuestionItem question = (WallQuestionItem) itemView.getTag();
            final String threadId = getThreadIdFromItem(question);
            final String userId = question.getQuestionUser().getUid();
            final String title = getWallQuestionFromItem(question).getThread() != null ? getWallQuestionFromItem(question).getThread().getThreadName() : getWallQuestionFromItem(question).getBody();
            final ThreadQuestion threadQuestion = new ThreadQuestion(threadId, userId, title);
            new OpenThreadQuestionComposerAction(threadQuestion, getScreenName()).execute(getContext());
        }
    }
}
