/*
 * Event with the fixed name "GPS_STATUS", passed to BIEvent, that carries the status string given
 * at construction.
 */
package com.evverel.core.stats.bi.events;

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
