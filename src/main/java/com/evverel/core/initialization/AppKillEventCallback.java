/*
 * Handles an uncaught exception by clearing the response cache, dismissing all notifications,
 * removing app shortcuts and dropping pending ad track events. It then passes the exception on to
 * the handler that was the default when this object was built.
 */
package com.evverel.core.initialization;

import android.content.Context;

import com.evverel.advertisements.tracking.AdTracker;
import com.evverel.core.shortcuts.AppShortcuts;
import com.evverel.network.cache.ResponseCacheManager;
import com.evverel.notification.utils.PushNotificationManager;

final class AppKillEventCallback implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private AdTracker adTracker;
    private final Thread.UncaughtExceptionHandler originalExceptionHandler;

    AppKillEventCallback(Context context, AdTracker adTracker) {
        this.context = context;
        this.adTracker = adTracker;
        // Captured at construction, so this must be built before it replaces the default handler,
        // or it would delegate to itself.
        this.originalExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        ResponseCacheManager.instance().clearStorage();
        PushNotificationManager.instance().dismissAllNotifications(context);
        AppShortcuts.clear(context);
        adTracker.clearTrackEvents();
        // Delegating last lets the earlier handler do its usual crash handling after the cleanup.
        originalExceptionHandler.uncaughtException(thread, exception);
    }
}
