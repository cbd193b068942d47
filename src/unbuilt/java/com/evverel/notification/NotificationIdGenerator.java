/*
 * Hands out ids 0, 1, 2 from one counter shared by every instance.
 */
package com.evverel.notification;

class NotificationIdGenerator {

    private static int id = 0;

    public int getNextId() {
        return id++;
    }
}
