/*
 * Calls a listener once text input pauses. Every edit cancels any running countdown and starts a
 * fresh one of the configured delay, so only the last edit in a burst reaches onInputDone after
 * the delay passes.
 */
package com.evverel.util.validation;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;

public class DelayedTextWatcher implements TextWatcher {

    private final int timeDelay;
    private final InputDoneListener listener;
    private android.os.CountDownTimer timer;

    public DelayedTextWatcher(final InputDoneListener listener,
                              final int timeDelay) {
        this.listener = listener;
        this.timeDelay = timeDelay;
    }

    public void beforeTextChanged(
            final CharSequence s,
            final int start,
            final int count,
            final int after) {

    }

    public void onTextChanged(
            final CharSequence s,
            final int start,
            final int before,
            final int count) {


    }

    public void afterTextChanged(final Editable editable) {
        restartTimer();
    }

    private void restartTimer() {
        cancelTimer();
        // Interval equals the total delay. For example, with the 700 ms delay, edits at 0, 300 and
        // 500 ms cancel two timers, and onInputDone runs at about 1200 ms.
        timer = new CustomTimer(timeDelay, timeDelay);
        timer.start();
    }

    private void cancelTimer() {
        // The timer is null until the first edit, so this check avoids a NullPointerException.
        if (timer != null) {
            timer.cancel();
        }
    }

    private class CustomTimer extends CountDownTimer {

        public CustomTimer(final int timeDelay,
                           final int timeSpace) {
            super(timeDelay, timeSpace);
        }

        @Override
        public void onTick(final long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Runs once for each timer that is not cancelled, so the listener gets one call per
            // pause in typing.
            listener.onInputDone();
        }
    }

    /**
     * Listener that helps with calling input done after delay time.
     */
    public interface InputDoneListener {

        /**
         * Called when we detected end of text input.
         */
        void onInputDone();
    }

    /**
     * The older form: the listener with the older copy's delay of 700 ms.
     */
    public DelayedTextWatcher(final InputDoneListener listener) {
        this(listener, 700);
    }
}
