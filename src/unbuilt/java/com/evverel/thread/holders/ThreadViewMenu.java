/*
 * Binds a thread's counters to a menu of questions, answers and likes items plus an updated-at
 * label. Taps on the label and the questions item are forwarded to OnThreadMenuListener. applyData
 * stores the CounterHolder and the latest item, which showTooltips later reads to decide which
 * tooltips to show. interceptTouchEvent lets a caller pass touches through to the questions item.
 */
package com.evverel.thread.holders;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.thread.AnswerThreadActivity;
import com.evverel.thread.CounterHolder;
import com.evverel.thread.MenuItemThreadView;
import com.evverel.thread.ThreadItemMain;
import com.evverel.util.datetime.TimeFormatter;

public class ThreadViewMenu {
    private final ViewGroup rootView;

    private final MenuItemThreadView questionsMenuItem;
    private final MenuItemThreadView answersMenuItem;
    private final MenuItemThreadView likesMenuItem;
    private final AppCompatTextView updatedAt;

    /**
     * Both stay null until applyData runs; showTooltips checks them before use.
     */
    private CounterHolder counterHolder;
    private ThreadItemMain latestItem;

    private OnThreadMenuListener threadHeaderListener;
    private ToolTipsShowResolver toolTipsShowResolver;
    private AnswerThreadActivity.ThreadMode mode;

    ThreadViewMenu(ViewGroup rootView, OnThreadMenuListener threadHeaderListener, AnswerThreadActivity.ThreadMode mode, ToolTipsShowResolver toolTipsShowResolver) {
        this.toolTipsShowResolver = toolTipsShowResolver;
        this.rootView = rootView;
        questionsMenuItem = rootView.findViewById(R.id.menu_item_questions);
        answersMenuItem = rootView.findViewById(R.id.menu_item_answers);
        likesMenuItem = rootView.findViewById(R.id.menu_item_likes);
        updatedAt = rootView.findViewById(R.id.thread_updated_at);
        this.threadHeaderListener = threadHeaderListener;
        this.mode = mode;
        updatedAt.setOnClickListener(new UpdatedAtClickListener());
        // Only the updated-at label and the questions item are clickable; answers and likes just
        // display counts.
        questionsMenuItem.setOnClickListener(new QuestionClickListener());
    }

    public void applyData(CounterHolder viewModel, ThreadItemMain latestItem) {
        counterHolder = viewModel;
        this.latestItem = latestItem;

        answersMenuItem.setCount(viewModel.getAnswersCount());
        likesMenuItem.setCount(viewModel.getLikesCount());

        questionsMenuItem.setCount(viewModel.getQuestionsCount());
        // The indicator shows only when at least one question is new.
        questionsMenuItem.setIndicatorState(viewModel.getNewQuestionsCount() > 0);

        // With no latest item the label keeps whatever text it had. Otherwise it shows the latest
        // answer's creation time, formatted by TimeFormatter and inserted into a format string.
        // This chain needs the question item and its answer to be non-null.
        if (latestItem != null) {
            String updatedAtRelative = TimeFormatter.format(latestItem.getQuestionItem().getAnswer().getCreatedAt());
            String updateAtText = getContext().getString(2131887396, updatedAtRelative);
            updatedAt.setText(updateAtText);
        }
    }

    void showTooltips() {
        // Each tooltip is shown only when its data is present. The latest-answer tooltip also
        // reads counterHolder, relying on applyData setting both fields together, and narrows its
        // answers count from long to int.
        if (counterHolder != null) {
            showInboxScrollToolTip(
                    questionsMenuItem.getIcon(),
                    counterHolder.getAnswersCount(),
                    counterHolder.getNewQuestionsCount());
        }
        if (latestItem != null) {
            showLatestAnswerToolTip(updatedAt, (int) counterHolder.getAnswersCount());
        }
    }

    public void interceptTouchEvent(MotionEvent event) {
        // Forwards the event only when it lands inside the questions item, so that item can react
        // to touches delivered from elsewhere.
        if (isQuestionMenuItemTouch(event)) {
            questionsMenuItem.onTouchEvent(event);
        }
    }

    private boolean isQuestionMenuItemTouch(MotionEvent event) {
        // A hidden or gone item never takes touches.
        if (questionsMenuItem.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Screen coordinates are used on both sides: the item's location on screen and the event's
        // raw coordinates. The bounds checks are strict, so touches exactly on an edge
        // are excluded.
        int[] location = new int[2];
        questionsMenuItem.getLocationOnScreen(location);

        // Example: an item at screen (100, 200) measuring 50 by 40 accepts raw x strictly between
        // 100 and 150 and raw y strictly between 200 and 240.
        int top = location[1];
        int bottom = location[1] + questionsMenuItem.getMeasuredHeight();

        int left = location[0];
        int right = location[0] + questionsMenuItem.getMeasuredWidth();

        return event.getRawY() > top
                && event.getRawY() < bottom
                && event.getRawX() > left
                && event.getRawX() < right;
    }

    public void showLatestAnswerToolTip(View updatedAt, int answersCount) {
        String tip = getContext().getString(2131886197);
        // Both tooltip helpers pass the resolver the thread mode given at construction along with
        // the counts.
        toolTipsShowResolver.showTimeThreadToolTip(getContext(), updatedAt, tip, answersCount, mode);
    }

    public void showInboxScrollToolTip(View target, long answersCount, int newQuestionsCount) {
        String tip = getContext().getString(2131886196);
        toolTipsShowResolver.showInboxToolTip(getContext(), target, tip, answersCount, newQuestionsCount, mode);
    }

    private Context getContext() {
        return rootView.getContext();
    }

    public interface OnThreadMenuListener {
        void onUpdatedAtClicked();
        void onQuestionClicked();
    }

    /**
     * These inner classes forward clicks to the listener, which must be non-null when a click
     * arrives.
     */
    private class UpdatedAtClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            threadHeaderListener.onUpdatedAtClicked();
        }
    }

    private class QuestionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            threadHeaderListener.onQuestionClicked();
        }
    }
}
