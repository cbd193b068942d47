package com.evverel.gtm;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * The container will be loaded as a singleton class
 */
public enum ContainerHolderSingleton {
    /**
     * Single shared holder, so container state lasts across GtmPushHelper instances.
     */
    INSTANCE;

    private ContainerHolder mContainerHolder;
    /**
     * Set once the container becomes available; until then events are queued
     */
    private boolean mIsContainerLoaded;

    public void setHolder(ContainerHolder holder) {
        mContainerHolder = holder;
    }

    public boolean isContainerAvailable() {
        return mIsContainerLoaded;
    }

    /**
     * One-way flag; nothing here ever resets it to false.
     */
    public void setContainerAvailable() {
        this.mIsContainerLoaded = true;
    }
}
