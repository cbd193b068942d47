/*
 * Click listener that drops repeat clicks on the same view id arriving within a set interval (700
 * ms by default), and forwards the rest to onSingleClick.
 */
package com.evverel.util;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private HashMap<Integer, Long> timeMap = new HashMap<>();
    private int interval;

    public OnSingleClickListener() {
        this(700);
    }

    public OnSingleClickListener(int interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        // With an interval of 700, a click at 1000 ms is handled and one at 1500 ms is dropped.
        // Dropped clicks do not refresh the stored time, so a click at 1800 ms is handled. Views
        // that share an id also share one timer.
        if (timeMap.containsKey(v.getId())) {
            if (SystemClock.elapsedRealtime() - timeMap.get(v.getId()) < interval) {
                return;
            }
        }
        timeMap.put(v.getId(), SystemClock.elapsedRealtime());
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
