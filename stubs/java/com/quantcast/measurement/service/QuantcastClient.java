// Stand-in for Quantcast's measurement SDK (com.quantcast.measurement), which the registry does not serve.
// There is no measurement service here: sessions and the user id are only kept for the running session.
package com.quantcast.measurement.service;

import android.content.Context;

public final class QuantcastClient {

    private static int activeActivities;
    private static String userIdentifier;

    private QuantcastClient() {
    }

    public static synchronized void activityStart(Context context, String apiKey, String userIdentifier,
                                                  String[] labels) {
        activeActivities++;
        if (userIdentifier != null) {
            QuantcastClient.userIdentifier = userIdentifier;
        }
    }

    public static synchronized void activityStop() {
        if (activeActivities > 0) {
            activeActivities--;
        }
    }

    public static synchronized void recordUserIdentifier(String userIdentifier) {
        QuantcastClient.userIdentifier = userIdentifier;
    }
}
