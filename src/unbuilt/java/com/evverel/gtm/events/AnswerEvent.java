/*
 * An "answer-question" interaction event: it takes the screen-name map built by InteractionEvent
 * and adds the answer's media type before returning it.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import java.util.Map;

public class AnswerEvent extends InteractionEvent {
    private final String mMediaType;

    public AnswerEvent(@NonNull final String mediaType, @NonNull String screenTitle) {
        super("answer-question", screenTitle);
        mMediaType = mediaType;
    }

    @Override
    public Map<String, Object> getValue() {
        final Map<String, Object> base = super.getValue();
        base.put("media-type", mMediaType);
        return base;
    }
}
