/*
 * SearchView that reports a query either once typing has paused for 700 ms or at once on submit.
 * In both cases the query must have at least 3 characters unless empty queries are allowed. Each
 * accepted text change replaces the single CountDownTimer, and its onFinish rechecks the current
 * query. Submitting cancels any pending timer so the same query is not reported twice.
 */
package com.evverel.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

import com.evverel.R;

public class DelayedSearchView extends SearchView implements SearchView.OnCloseListener,
        SearchView.OnQueryTextListener {

    private OnQueryDoneCallback mCallback = new EmptyQueryDoneCallback();
    /**
     * When true the length check is skipped, so shorter and empty queries reach the callback.
     */
    private boolean mShouldAllowEmptyQuery = false;
    private TextChangeCountDownTimer mTimer;

    public interface OnQueryDoneCallback {

        void onQueryDone(String query);
    }

    public DelayedSearchView(Context context) {
        super(context);
        initialize();
    }

    public DelayedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // The view starts expanded, not as a search icon.
        setIconified(false);
        setQueryHint(getContext().getString(R.string.misc_messages_search));
        applyListeners();
    }

    public void setAllowEmptyQuery(boolean allowEmptyQuery) {
        mShouldAllowEmptyQuery = allowEmptyQuery;
    }

    private void applyListeners() {
        setOnQueryTextListener(this);
        setOnCloseListener(this);
    }

    public void setOnQueryDoneCallback(OnQueryDoneCallback callback) {
        mCallback = callback == null ? new EmptyQueryDoneCallback() : callback;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        cancelTimer();
        // For example, submitting "ab" is ignored unless empty queries are allowed, while "abc" is
        // reported.
        if (mShouldAllowEmptyQuery || (query.length() >= 3)) {
            mCallback.onQueryDone(query);
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text that is too short does not cancel a running timer. onFinish rechecks the length, so
        // deleting "abc" down to "ab" reports nothing.
        if (mShouldAllowEmptyQuery || (newText.length() >= 3)) {
            restartTimer();
        }

        return true;
    }

    private void restartTimer() {
        cancelTimer();
        // This is one 700 ms countdown whose ticks are ignored, so each change within 700 ms
        // pushes the report back.
        mTimer = new TextChangeCountDownTimer(700, 700);
        mTimer.start();
    }

    @Override
    public boolean onClose() {
        // Returning true overrides SearchView's default close handling.
        return true;
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private class TextChangeCountDownTimer extends CountDownTimer {

        public TextChangeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            return;
        }

        @Override
        public void onFinish() {
            // The query is read when the timer ends, so the latest text is reported rather than
            // the text that started the timer.
            if (mShouldAllowEmptyQuery || getQuery().length() >= 3) {
                mCallback.onQueryDone(getQuery().toString());
            }
        }
    }

    private class EmptyQueryDoneCallback implements OnQueryDoneCallback {
        @Override
        public void onQueryDone(String query) {
            // do nothing
        }
    }
}
