/*
 * Declares an empty final public class with no fields or methods.
 */
package com.evverel.notification.utils;

public final /* synthetic */ class PushNotificationManager$$ExternalSyntheticApiModelOutline0 {
}
