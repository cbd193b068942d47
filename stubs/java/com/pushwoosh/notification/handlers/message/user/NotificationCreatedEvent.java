// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
package com.pushwoosh.notification.handlers.message.user;

import com.pushwoosh.internal.event.Event;
import com.pushwoosh.notification.PushMessage;

public class NotificationCreatedEvent implements Event {

    private final int messageId;
    private final PushMessage message;

    public NotificationCreatedEvent(int messageId, PushMessage message) {
        this.messageId = messageId;
        this.message = message;
    }

    public int getMessageId() {
        return messageId;
    }

    public PushMessage getMessage() {
        return message;
    }
}
