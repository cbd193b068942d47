/*
 * Tracks whether the app has been opened, using a flag in local storage. logApplicationOpening
 * sets that flag and sends an OEM activation event named "open". wasApplicationOpened reads the
 * same flag back.
 */
package com.evverel.welcome;

import com.evverel.core.storage.LocalStorage;
import com.evverel.statistics.rlt.StatisticsManager;

class AppOpeningStatisticsLogger implements OpeningStatisticsLogger {

    private LocalStorage localStorage;

    public AppOpeningStatisticsLogger(LocalStorage localStorage) {
        this.localStorage = localStorage;
    }

    @Override
    public boolean wasApplicationOpened() {
        return localStorage.hasUserOpenedApp();
    }

    @Override
    public void logApplicationOpening() {
        localStorage.setUserHasOpenedApp();
        StatisticsManager.instance().addOEMActivationEvent("open");
    }

}
