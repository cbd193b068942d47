// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
package com.pushwoosh.notification;

public final class PushwooshNotificationSettings {

    private static boolean multiNotificationMode;
    private static String notificationChannelName;

    private PushwooshNotificationSettings() {
    }

    public static void setMultiNotificationMode(boolean on) {
        multiNotificationMode = on;
    }

    public static void setNotificationChannelName(String name) {
        notificationChannelName = name;
    }
}
