/*
 * Process-wide flag telling whether application loading has finished; it is false until
 * setApplicationLoaded is called, and reset clears it again.
 */
package com.evverel.application;

public enum AppLoadingInfo {
    INSTANCE;

    private boolean mIsApplicationLoaded;

    public boolean isApplicationLoaded() {
        return mIsApplicationLoaded;
    }

    public void reset() {
        mIsApplicationLoaded = false;
    }

    public void setApplicationLoaded() {
        mIsApplicationLoaded = true;
    }
}
