/*
 * Event of type GPS_STATUS that carries a status string.
 */
package com.evverel.core.stats;

public class BIEventGpsPermission extends BIEvent {

    private final String status;

    public BIEventGpsPermission(String status) {
        super("GPS_STATUS");
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
