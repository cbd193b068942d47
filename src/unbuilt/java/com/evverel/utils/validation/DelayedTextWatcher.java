/*
 * Calls the listener once typing pauses for a set delay. Each text change cancels the running
 * timer and starts a new one. Only the timer that runs to the end calls onInputDone, so a burst of
 * edits gives one call.
 */
package com.evverel.utils.validation;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;

public class DelayedTextWatcher implements TextWatcher {

    /**
     * The delay is in milliseconds and can be changed with withDelay before edits arrive. A new
     * value is used from the next text change on.
     */
    private int mTimeDelay = 700;
    private final InputDoneListener mListener;
    private CountDownTimer mTimer;

    public DelayedTextWatcher(final InputDoneListener listener) {
        mListener = listener;
    }

    public DelayedTextWatcher withDelay(final int mTimeDelay) {
        this.mTimeDelay = mTimeDelay;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        restartTimer();
    }

    private void restartTimer() {
        cancelTimer();
        // The tick interval equals the full duration, and onTick does nothing, so only onFinish
        // matters.
        mTimer = new CustomTimer(mTimeDelay, mTimeDelay);
        mTimer.start();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private class CustomTimer extends CountDownTimer {
        public CustomTimer(int millisInFuture, int countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            //not needed
        }
        @Override
        public void onFinish() {
            mListener.onInputDone();
        }
    }

    public interface InputDoneListener {
        void onInputDone();
    }
}
