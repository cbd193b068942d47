/*
 * Base activity that passes activity results on to subscribed listeners, such as the social
 * connectors. After the superclass has handled a result, the listeners are asked in HashSet order.
 * The first one that returns true is unsubscribed and no further listener is asked, so each result
 * is claimed by at most one listener, and claiming it ends that listener's subscription.
 */
package com.evverel.social;

import android.content.Intent;

import com.evverel.core.activity.EvveRelActivity;

import java.util.HashSet;
import java.util.Set;

public abstract class OnResultSubscriptionActivity extends EvveRelActivity {
    
    /**
     * A HashSet: adding the same listener twice keeps one entry, and iteration order is
     * unspecified.
     */
    private Set<OnActivityResultListener> listeners;
    
    public OnResultSubscriptionActivity() {
        listeners = new HashSet<OnActivityResultListener>();
    }
    
    public void addActivityResultListener(OnActivityResultListener listener) {
        listeners.add(listener);
    }
    
    public void removeActivityResultListener(OnActivityResultListener listener) {
        listeners.remove(listener);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OnActivityResultListener listener : listeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                // Removing from the set inside a for-each is safe only because the break follows
                // at once. Iterating further would throw ConcurrentModificationException.
                removeActivityResultListener(listener);
                break;
            }
        }
    }
    
    public interface OnActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
