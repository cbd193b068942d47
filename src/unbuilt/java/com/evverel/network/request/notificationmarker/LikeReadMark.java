/*
 * Read mark whose marker string is LIKE, which ReadMarkFromString maps back to it.
 */
package com.evverel.network.request.notificationmarker;

public class LikeReadMark implements ReadMark{


    @Override
    public String marker() {
        return "LIKE";
    }

}
