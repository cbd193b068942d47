/*
 * Records the loaded Tag Manager container holder and whether the container has become available.
 * GtmPushHelper stores the holder on load and raises the flag, which decides whether events are
 * pushed or queued.
 */
package com.evverel.statistics.gtm;

import com.google.android.gms.tagmanager.ContainerHolder;

class ContainerHolderSingleton {
    private static ContainerHolderSingleton instance;

    private ContainerHolder containerHolder;
    /**
     * Starts false and, in this class, only ever moves to true; nothing here clears it.
     */
    private boolean isContainerLoaded;

    public static ContainerHolderSingleton instance() {
        if (instance == null) {
            instance = new ContainerHolderSingleton();
        }
        return instance;
    }

    private ContainerHolderSingleton() {
    }

    public void setHolder(ContainerHolder containerHolder) {
        this.containerHolder = containerHolder;
    }

    boolean isContainerAvailable() {
        return isContainerLoaded;
    }

    void setContainerAvailable() {
        isContainerLoaded = true;
    }
}
