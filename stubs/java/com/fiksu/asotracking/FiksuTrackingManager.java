// Stand-in for the Fiksu tracking SDK (com.fiksu.asotracking), which no registry serves.
// There is no attribution service here: start-up does nothing.
package com.fiksu.asotracking;

import android.app.Application;

public final class FiksuTrackingManager {

    private FiksuTrackingManager() {
    }

    public static void initialize(Application application) {
    }
}
