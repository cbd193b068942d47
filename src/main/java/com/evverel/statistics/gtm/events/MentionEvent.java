/*
 * Records a "mention-user" event whose payload is the mention count and the entity type, both
 * stored at construction; it builds its own map and includes no screen name.
 */
package com.evverel.statistics.gtm.events;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class MentionEvent extends GtmEvent {
    private final int mentionCount;
    private final String entityType;

    public MentionEvent(final int mentionCount, final String entityType) {
        super("mention-user");
        this.mentionCount = mentionCount;
        this.entityType = entityType;
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("mention-count", mentionCount, "entity-type", entityType);
    }
}
