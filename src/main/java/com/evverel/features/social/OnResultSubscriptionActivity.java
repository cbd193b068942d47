/*
 * Lets helper objects receive this activity's results. Each registered listener is offered the
 * result until one claims it by returning true, and that listener is then unregistered.
 */
package com.evverel.features.social;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.evverel.core.activity.EvveRelActivity;

import java.util.HashSet;
import java.util.Set;

public abstract class OnResultSubscriptionActivity extends EvveRelActivity {
    /**
     * A set, so registering the same listener twice keeps one entry; the order in which listeners
     * are offered a result is not defined.
     */
    private Set<OnActivityResultListener> listeners = new HashSet<>();

    public interface OnActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void addActivityResultListener(OnActivityResultListener listener) {
        listeners.add(listener);
    }

    public void removeActivityResultListener(OnActivityResultListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OnActivityResultListener listener : listeners) {
            // The break is required: removing from the set inside the for-each loop would make the
            // next iteration throw ConcurrentModificationException. Listeners that return false
            // stay registered for later results.
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                removeActivityResultListener(listener);
                break;
            }
        }
    }
}
