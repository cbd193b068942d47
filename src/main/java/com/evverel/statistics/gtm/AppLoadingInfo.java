/*
 * Lazily created process-wide holder of a single loaded flag, which starts false, is raised by
 * setApplicationLoaded and is cleared again by reset.
 */
package com.evverel.statistics.gtm;

public class AppLoadingInfo {
    private static AppLoadingInfo instance;

    private boolean isApplicationLoaded;

    public static AppLoadingInfo instance() {
        if (instance == null) {
            instance = new AppLoadingInfo();
        }
        return instance;
    }

    private AppLoadingInfo() {
    }

    public boolean isApplicationLoaded() {
        return isApplicationLoaded;
    }

    public void reset() {
        isApplicationLoaded = false;
    }

    public void setApplicationLoaded() {
        isApplicationLoaded = true;
    }
}
