/*
 * Read mark whose marker string is ANSWER, which ReadMarkFromString maps back to it.
 */
package com.evverel.network.request.notificationmarker;

public class AnswerReadMark implements ReadMark{

    @Override
    public String marker() {
        return "ANSWER";
    }

}
