/*
 * Debounces search typing. Each change that passes the length rule restarts a single 700 ms
 * countdown. When it finishes, it re-checks the current query and reports it to the done callback.
 * Submitting cancels the countdown and reports right away to both the done and submit callbacks.
 * The changed callback gets every edit unfiltered. Each callback field falls back to a no-op
 * object, so calls never need a null check.
 */
package com.evverel.core.view.search;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.evverel.R;
import com.evverel.util.keyboard.KeyboardHelper;

public class DelayedSearchView extends SearchView implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Milliseconds, used as both duration and tick interval, so only onFinish matters.
     */
    private static final int TIME_DELAY = 700;

    /**
     * Holds at most one live countdown; each restart cancels the previous one before replacing it.
     */
    private TextChangeCountDownTimer timer;
    private OnQueryDoneCallback doneCallback = new EmptyQueryDoneCallback();
    private OnQueryChangedCallback queryCallback = new EmptyQueryCallback();
    private OnQuerySubmitCallback querySubmitCallback = new EmptyQuerySubmitCallback();

    /**
     * When true, the minimum length is ignored everywhere, including for empty queries.
     */
    private boolean shouldAllowEmptyQuery = false;
    private int minimumQueryLength = 3;
    private AutoCompleteTextView searchEditText;

    public DelayedSearchView(Context context) {
        super(context);
        initialize();
    }

    public DelayedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    protected void initialize() {
        // Expanded from construction, showing the text field instead of only the search icon.
        setIconified(false);
        setQueryHint(getContext().getString(R.string.misc_messages_search));
        applyListeners();
        // Finds the inner text field by its id; applyHintBoldStyle relies on this lookup having
        // found it.
        searchEditText = (AutoCompleteTextView)getRootView().findViewById(R.id.search_src_text);
    }

    public void setAllowEmptyQuery(final boolean allow) {
        shouldAllowEmptyQuery = allow;
    }

    public void setMinimumQueryLength(int minimumQueryLength) {
        this.minimumQueryLength = minimumQueryLength;
    }

    private void applyListeners() {
        setOnQueryTextListener(this);
        setOnCloseListener(this);
    }

    public void setOnQueryDoneCallback(final OnQueryDoneCallback callback) {
        // A null callback becomes a no-op, so callers can clear a callback by passing null.
        doneCallback = callback == null ? new EmptyQueryDoneCallback() : callback;
    }

    public void setOnQueryChangedCallback(final OnQueryChangedCallback callback) {
        queryCallback = callback == null ? new EmptyQueryCallback() : callback;
    }

    public void setOnQuerySubmitCallback(final OnQuerySubmitCallback callback) {
        querySubmitCallback = callback == null ? new EmptyQuerySubmitCallback() : callback;
    }

    public void applyHintBoldStyle() {
        // A null typeface with BOLD applies bold to the default family, affecting both the hint
        // and typed text.
        searchEditText.setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void setOnQueryTextFocusChangeListener(final View.OnFocusChangeListener listener) {
        // The wrapper hides the keyboard on focus loss, then always forwards the event, so the
        // given listener must not be null.
        super.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardHelper.hideKeyboard(v);
                }
                listener.onFocusChange(v, hasFocus);
            }
        });
    }

    /**
     * The listener goes to the text field's click; the superclass search-button listener is never
     * set here.
     */
    @Override
    public void setOnSearchClickListener(View.OnClickListener listener) {
        if (searchEditText != null) {
            searchEditText.setOnClickListener(listener);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Example: with the minimum of 3, submitting "ab" does nothing. The method still returns
        // true, marking the submit as handled. Cancelling the timer stops a second, delayed done
        // call for the same text.
        if (shouldAllowEmptyQuery || (query.length() >= minimumQueryLength)) {
            cancelTimer();
            doneCallback.onQueryDone(query);
            querySubmitCallback.onQuerySubmit(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // A shorter edit does not cancel a running timer. For example, "abc" followed by "ab"
        // within 700 ms still fires, but onFinish re-checks the length and reports nothing.
        if (shouldAllowEmptyQuery || (newText.length() >= minimumQueryLength)) {
            restartTimer();
        }
        queryCallback.onQueryChanged(newText);
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning true overrides SearchView's default close, which would clear and collapse the
        // field.
        return true;
    }

    private void restartTimer() {
        cancelTimer();
        timer = new TextChangeCountDownTimer(TIME_DELAY, TIME_DELAY);
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface OnQueryChangedCallback {

        void onQueryChanged(final String query);
    }

    public interface OnQueryDoneCallback {

        void onQueryDone(final String query);
    }

    public interface OnQuerySubmitCallback {

        void onQuerySubmit(final String query);
    }

    private class EmptyQueryDoneCallback implements OnQueryDoneCallback {

        @Override
        public void onQueryDone(final String query) {
            // do nothing - empty callback
        }

    }

    private class EmptyQuerySubmitCallback implements OnQuerySubmitCallback {

        @Override
        public void onQuerySubmit(final String query) {
            // do nothing - empty callback
        }

    }

    private class EmptyQueryCallback implements OnQueryChangedCallback {

        @Override
        public void onQueryChanged(final String query) {
            // do nothing - empty callback
        }

    }

    private class TextChangeCountDownTimer extends CountDownTimer {

        public TextChangeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Uses the query as it is at finish time, not the text that started the timer.
            if (shouldAllowEmptyQuery || (getQuery().length() >= minimumQueryLength)) {
                doneCallback.onQueryDone(getQuery().toString());
            }
        }

    }

}
