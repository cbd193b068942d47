/*
 * Turns a marker string into its read mark with an exact, case-sensitive match, so "like" or
 * "Like" falls through to OtherReadMark.
 */
package com.evverel.network.request.notificationmarker;

public class ReadMarkFromString {

    private final String markRead;

    public ReadMarkFromString(String markRead) {
        this.markRead = markRead;
    }

    public ReadMark marker() {
        // A null markRead throws NullPointerException here, because a switch on a String
        // dereferences it.
        switch (markRead) {
            case "QUESTION":
                return new QuestionReadMark();
            case "LIKE":
                return new LikeReadMark();
            case "COINS":
                return new CoinsReadMark();
            case "ANSWER":
                return new AnswerReadMark();

            default:
                return new OtherReadMark();
        }
    }

}
