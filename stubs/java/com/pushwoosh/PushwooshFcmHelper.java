// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
// No push comes through Pushwoosh here, so a Firebase message is never one of its own.
package com.pushwoosh;

import com.google.firebase.messaging.RemoteMessage;

public final class PushwooshFcmHelper {

    private PushwooshFcmHelper() {
    }

    /** Whether the message was Pushwoosh's and handled: false, as none is. */
    public static boolean onMessageReceived(RemoteMessage remoteMessage) {
        return false;
    }

    public static void onTokenRefresh(String token) {
    }
}
