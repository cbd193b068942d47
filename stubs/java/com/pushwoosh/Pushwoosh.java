// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
// The Pushwoosh service can't be reached here: registration is not sent and there is no push token.
package com.pushwoosh;

public class Pushwoosh {

    private static final Pushwoosh instance = new Pushwoosh();

    private Pushwoosh() {
    }

    public static Pushwoosh getInstance() {
        return instance;
    }

    /** Null: no token was ever registered with the service. */
    public String getPushToken() {
        return null;
    }

    public void registerForPushNotifications() {
    }

    public void unregisterForPushNotifications() {
    }
}
