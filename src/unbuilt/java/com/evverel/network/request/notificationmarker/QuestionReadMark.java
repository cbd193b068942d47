/*
 * Read mark whose marker string is QUESTION, which ReadMarkFromString maps back to it.
 */
package com.evverel.network.request.notificationmarker;

public class QuestionReadMark implements ReadMark{

    @Override
    public String marker() {
        return "QUESTION";
    }
}
