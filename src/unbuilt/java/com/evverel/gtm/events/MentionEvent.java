/*
 * Mention event named "mention-user" whose data-layer map holds how many were mentioned and the
 * kind of entity, both fixed at construction and read on each getValue call.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class MentionEvent extends GtmEvent {
    private final int mMentionCount;
    private final String mEntityType;

    public MentionEvent(int mentionCount, @NonNull String entityType) {
        super("mention-user");
        this.mMentionCount = mentionCount;
        this.mEntityType = entityType;
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("mention-count", mMentionCount, "entity-type", mEntityType);
    }
}
