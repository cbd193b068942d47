package com.evverel.notification.utils;

/** Holds unique ids for notifications. */
class NotificationIdGenerator {
    private static int id = 0;

    /**
     * Returns a next available id. Should be called every time you create new notification.
     *
     * @return id
     */
    public int getNextId() {
        // Post-increment returns the current value, so ids start at 0; the counter is static, so
        // it is shared across generators and restarts from 0 when the process starts.
        return id++;
    }
}
