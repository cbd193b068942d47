/*
 * Builds the "answer-question" analytics payload by taking the interaction map, which holds the
 * mapped screen name, and adding the answer's media type under "media-type".
 */
package com.evverel.statistics.gtm.events;

import java.util.Map;

public class AnswerEvent extends InteractionEvent {
    private final String mediaType;

    public AnswerEvent(final String mediaType,
                       final String screenName) {
        super("answer-question", screenName);
        this.mediaType = mediaType;
    }

    @Override
    public Map<String, Object> getValue() {
        Map<String, Object> interactionMap = super.getValue();
        interactionMap.put("media-type", mediaType);
        return interactionMap;
    }
}
