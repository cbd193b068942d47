/*
 * Question-asking interaction event; withParams fills in recipient count and anonymity after
 * construction and returns the same object so it can be chained, and getValue adds them to the
 * screen-name map.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import java.util.Map;

public class AskQuestionEvent extends InteractionEvent {
    private int mRecipientCount;
    private boolean mIsAnonymous;

    public AskQuestionEvent(@NonNull String eventName, @NonNull String screenTitle) {
        super(eventName, screenTitle);
    }

    public AskQuestionEvent withParams(final int recipients, final boolean isAnonymous) {
        this.mRecipientCount = recipients;
        this.mIsAnonymous = isAnonymous;
        return this;
    }

    @Override
    public Map<String, Object> getValue() {
        final Map<String, Object> base = super.getValue();
        base.put("recipient-count", mRecipientCount);
        // More than one recipient counts as "mass": 3 gives mass, while 1 or an unset count of 0
        // gives individual.
        base.put("question-target", mRecipientCount > 1 ? "mass" : "individual");
        base.put("question-type", mIsAnonymous ? "anonymous" : "identified");
        return base;
    }
}
