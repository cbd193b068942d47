/*
 * Keeps one AlterNativeAdManager per activity, keyed by the activity's toString, and registers
 * each new manager as an observer of that activity's lifecycle. getManager creates a manager on
 * first use, and destroy removes the entry and tears the manager down.
 */
package com.mopub.nativeads;

import android.support.v4.app.FragmentActivity;

import java.util.Map;
import java.util.TreeMap;

public class AlterNativeAdManagerHolder {
    /**
     * Entries stay until destroy is called for the same activity.
     */
    private Map<String, AlterNativeAdManager> instances = new TreeMap<>();

    public boolean hasManager(FragmentActivity activity) {
        return instances.containsKey(keyFrom(activity));
    }

    public AlterNativeAdManager getManager(FragmentActivity activity) {
        String key = keyFrom(activity);
        if (!instances.containsKey(key)) {
            AlterNativeAdManager manager = new AlterNativeAdManager();
            activity.getLifecycle().addObserver(manager);
            instances.put(key, manager);
        }
        return instances.get(key);
    }

    /**
     * Does nothing if no manager was ever made for this activity.
     */
    public void destroy(FragmentActivity activity) {
        String key = keyFrom(activity);
        if (instances.containsKey(key)) {
            AlterNativeAdManager manager = instances.remove(key);
            manager.destroy();
        }
    }

    private String keyFrom(FragmentActivity activity) {
        return activity.toString();
    }
}
