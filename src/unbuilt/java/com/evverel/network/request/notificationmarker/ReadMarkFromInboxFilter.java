/*
 * Maps an inbox filter to the read mark for its notification kind by testing its runtime class in
 * turn. Answer, like, question and all-notification filters each get their own mark, and any other
 * filter gets OtherReadMark. A null filter fails every instanceof check, so it also gets
 * OtherReadMark.
 */
package com.evverel.network.request.notificationmarker;

import com.evverel.network.request.inboxfilter.AllNotificationFilter;
import com.evverel.network.request.inboxfilter.AnswerFilter;
import com.evverel.network.request.inboxfilter.Filter;
import com.evverel.network.request.inboxfilter.LikeFilter;
import com.evverel.network.request.inboxfilter.QuestionFilter;

public class ReadMarkFromInboxFilter {

    private final Filter filter;

    public ReadMarkFromInboxFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Each call builds a new mark object instead of returning a shared one.
     */
    public ReadMark marker() {
        if (filter instanceof AnswerFilter)
            return new AnswerReadMark();

        if (filter instanceof LikeFilter)
            return new LikeReadMark();

        if (filter instanceof QuestionFilter)
            return new QuestionReadMark();

        if (filter instanceof AllNotificationFilter)
            return new AllNotificationsReadMark();

        return new OtherReadMark();
    }
}
