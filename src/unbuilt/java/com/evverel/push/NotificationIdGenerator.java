/*
 * Hands out notification ids from one counter shared by all instances.
 */
package com.evverel.push;

class NotificationIdGenerator {
    private static int id = 0;

    public int getNextId() {
        return id++;
    }
}
