/*
 * Tracks whether the app has been opened through a flag in local storage, and reports an "open"
 * activation event to the statistics manager each time an opening is logged.
 */
package com.evverel.features.welcome;

import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.storage.prefs.LocalStorage;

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
        // The flag is written before the event is sent, so wasApplicationOpened already reports
        // true while reporting runs.
        localStorage.setUserHasOpenedApp();

        StatisticsManager.instance().addOEMActivationEvent("open");
    }
}
