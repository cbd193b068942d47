/*
 * Throttles clicks per view id: onClick passes a click to the subclass's onSingleClick only when
 * that id has not fired within the interval in milliseconds, which defaults to 700, and it keeps
 * each accepted click's time in a map.
 */
package com.evverel.util.click;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;

public abstract class OnSingleClickListener implements View.OnClickListener {
    public static final int LENGTH_SHORT = 700;
    public static final int LENGTH_LONG = 1500;
    private HashMap<Integer, Long> timeMap = new HashMap<>();
    private int interval;

    public OnSingleClickListener() {
        this(LENGTH_SHORT);
    }

    public OnSingleClickListener(int interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        final Integer key = v.getId();
        // Views that share an id share one timestamp, and that includes views with no id, which
        // all report View.NO_ID.
        if (!timeMap.containsKey(key) || SystemClock.elapsedRealtime() - timeMap.get(key) >= interval) {
            timeMap.put(key, SystemClock.elapsedRealtime());
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
