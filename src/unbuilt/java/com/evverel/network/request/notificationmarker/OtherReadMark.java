/*
 * Fallback read mark, marker OTHER, returned by both factory classes for unmatched input.
 */
package com.evverel.network.request.notificationmarker;

public class OtherReadMark implements ReadMark {

    @Override
    public String marker() {
        return "OTHER";
    }

}
