/*
 * Question-asking interaction built in two steps: construct it with the event key and the screen,
 * then chain withParams to set the recipient count and anonymity before getValue reads them.
 */
package com.evverel.statistics.gtm.events;

import java.util.Map;

public class AskQuestionEvent extends InteractionEvent {
    private int recipientCount;
    private boolean isAnonymous;

    public AskQuestionEvent(final String eventName,
                            final String screenName) {
        super(eventName, screenName);
    }

    /**
     * Without this call the fields keep their defaults, so getValue reports 0 recipients,
     * "individual" and "identified".
     */
    public AskQuestionEvent withParams(final int recipientCount,
                                       final boolean isAnonymous) {
        this.recipientCount = recipientCount;
        this.isAnonymous = isAnonymous;
        return this;
    }

    @Override
    public Map<String, Object> getValue() {
        Map<String, Object> askEventMap = super.getValue();
        askEventMap.put("recipient-count", recipientCount);
        askEventMap.put("question-target", recipientCount > 1 ? "mass" : "individual");
        askEventMap.put("question-type", isAnonymous ? "anonymous" : "identified");
        return askEventMap;
    }
}
