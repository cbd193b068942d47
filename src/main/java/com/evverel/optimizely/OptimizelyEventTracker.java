/*
 * Sends an OptimizelyEvent's string value to Optimizely, but only while AppConfiguration reports
 * Optimizely as enabled; otherwise the call does nothing.
 */
package com.evverel.optimizely;

import com.evverel.configuration.rlt.AppConfiguration;
import com.optimizely.Optimizely;

public class OptimizelyEventTracker {

    public static void trackEvent(OptimizelyEvent event){
        if (AppConfiguration.instance().isOptimizelyEnabled()) {
            Optimizely.trackEvent(event.value());
        }
    }
}
